package de.zalbenex.common.java5.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

/**
 * Utility class for file operations.
 */

public final class FileOperations
{
	private static final Logger      log      = Logger.getLogger(FileOperations.class);
	static private final FileOperations instance = new FileOperations();



	/**
	 * Private ctor to force the usage of the singleton method getInstance().
	 */
	private FileOperations()
	{}



	/**
	 * Returns the singleton instance of this class.
	 *
	 * @return The instance of this class.
	 */
	public static FileOperations getInstance()
	{
		return instance;
	}


	/**
	 * Copies srcFile to the given destination file. If the destination file allready exists, it will be overwritten.
	 *
	 * @param srcFile  The file to copy.
	 * @param destFile The destination file.
	 * @return true: if srcFile was copied successfully<br>
	 *         false: else
	 */
	public final boolean copyFile(File srcFile, File destFile)
	{
		if(srcFile == null)
		{
			log.error("FileOperations.copyFile(): source file is null.");
			return false;
		}

		if(destFile == null)
		{
			log.error("FileOperations.copyFile(): destination file is null.");
			return false;
		}

		if(destFile.exists())
		{
			log.warn("FileOperations.copyFile(...): Destination file already exists! Will be overwritten!");
			log.warn("FileOperations.copyFile(...): File: " + destFile.getAbsolutePath());
		}

		final int CHUNK_SIZE = 1024;
		byte[] b = new byte[CHUNK_SIZE];
		RandomAccessFile input;
		RandomAccessFile output;
		int read = 0;

		try
		{
			input = new RandomAccessFile(srcFile, "r");
			output = new RandomAccessFile(destFile, "rw");

			do
			{
				// RandomAccessFile.read returns -1 only at end of file, so the loop stops on -1
				// and skips writing when 0 bytes come back.
				read = input.read(b);
				if(read > 0)
					output.write(b, 0, read);
			}
			while(read >= 0);

			// Trims the destination to the source length, so an existing longer destination opened
			// in "rw" mode does not keep stale trailing bytes.
			output.setLength(input.length());
			input.close();
			output.close();

			return true;
		}
		catch(IOException e)
		{
			log.error("FileOperations.copyFile(): Failed to copy file from \"" + srcFile.getAbsolutePath() + "\" to \"" + destFile.getAbsolutePath() + "\".");
			log.error(e.getMessage());
			return false;
		}
	}


	/**
	 * Copies all data from the input stream to the output stream. Neither stream is closed.
	 *
	 * @param src  The input stream.
	 * @param dest The output stream.
	 * @return true: if case of success<br>
	 *         false: else
	 */
	public final boolean copy(InputStream src, OutputStream dest)
	{
		// Neither stream is closed here, which lets packAllFilesFromDirToZip keep the zip stream
		// open and write further entries after each call.
		if(src == null)
		{
			log.error("FileOperations.copyFile(): source is null.");
			return false;
		}

		if(dest == null)
		{
			log.error("FileOperations.copyFile(): destination is null.");
			return false;
		}

		final int CHUNK_SIZE = 1024;
		byte[] b = new byte[CHUNK_SIZE];
		int read = 0;

		try
		{
			do
			{
				// Reading goes on until read returns -1; a return of 0 writes nothing and the loop
				// keeps going.
				read = src.read(b);
				if(read > 0)
					dest.write(b, 0, read);
			}
			while(read >= 0);

			return true;
		}
		catch(IOException e)
		{
			log.error("FileOperations.copy(): Failed to copy file from \"" + src + "\" to \"" + dest + "\".");
			log.error(e.getMessage());
			return false;
		}
	}


	/**
	 * Checks if a zip entry with the given name exists in a zip file.
	 * If the zip file is corrupt or not existent this method will
	 * return false.
	 * 
	 * @param file 		The zip file.
	 * @param entryName The name of the entry to check.
	 * @return true: if entry exists<br>
	 *         false: otherwise
	 */
	public final boolean containsZipEntry(File file, String entryName)
	{
		try
		{
			final ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);
			final ZipEntry zipEntry = zipFile.getEntry(entryName);
			zipFile.close();

			if(zipEntry != null)
				return true;
		}
		catch(ZipException ze)
		{
			log.error("File is corrupt or no ZIP file: " + file.getAbsolutePath(), ze);
		}
		catch(IOException ioe)
		{
			log.error("I/O error during opening ZIP file: " + file.getAbsolutePath(), ioe);
		}

		return false;
	}


	/**
	 * Gets all entries of a zip file as {@link Enumeration}.
	 * 
	 * @param file The zip file.
	 * @return all zip entries in an {@link Enumeration}.
	 * @throws IOException If ZIP file could not be opend.
	 */
	public final Enumeration getZipEntries(File file) throws IOException
	{
		if(file == null)
			throw new IllegalArgumentException("file parameter is null");

		final ZipFile zipFile = new ZipFile(file, ZipFile.OPEN_READ);
		final List entries = Collections.list(zipFile.entries());
		zipFile.close();

		return Collections.enumeration(entries);
	}


	/**
	 * Extracts all entries from a zip file into the given directory.
	 * Checked exceptions (e.g. {@link IOException}) are passed on undeclared.
	 * 
	 * @param file 				The zip file from which the entries will be extracted.
	 * @param destinationDir 	The directory where the zip entries will be extracted.
	 * @return the extracted files as a {@link List}
	 */
	public final List extractZipFile(File file, File destinationDir)
	{
		try
		{
			if(file == null)
			{
				final IllegalArgumentException iae = new IllegalArgumentException("file parameter may not be null");
				log.error("FileOperations.extractZipFile(...): File Parameter is null", iae);
				throw iae;
			}

			if(destinationDir == null)
				throw new IllegalArgumentException("Destination directory is null");

			// isDirectory already returns false for a missing path, so that case ends here with
			// IllegalArgumentException rather than at the exists check below.
			if(!destinationDir.isDirectory())
				throw new IllegalArgumentException("Destination directory is not a directory! dir=" + destinationDir.getAbsolutePath());

			if(!destinationDir.exists())
				throw new FileNotFoundException("Destination directory does not exist! dir=" + destinationDir.getAbsolutePath());


			final List result = new ArrayList();

			// The ZipFile opened here is used only to list the names; extractFile reads the data
			// separately through a ZipInputStream.
			final Enumeration zipEntries = getZipEntries(file);

			while(zipEntries.hasMoreElements())
			{
				final ZipEntry zipEntry = (ZipEntry) zipEntries.nextElement();
				
				// The archive is reopened and scanned from the start for each entry, so extraction
				// time grows with the square of the entry count.
				final File extractedFile = extractFile(file, zipEntry.getName(), destinationDir);

				result.add(extractedFile);
			}

			return result;
		}
		catch(Throwable t)
		{
			// Rethrows checked exceptions such as IOException from getZipEntries or extractFile
			// without wrapping them, even though the signature declares none.
			throw sneakyThrow(t);
		}
	}


	/**
	 * Extracts the ZIP entry <code>entryName</code> from the
	 * specified zip file into a temporary file that will be deleted when
	 * the JVM exits.
	 *
	 * @param file      The zip file
	 * @param entryName The name of the zip entry
	 * @return The temporary file containing the extracted entry data
	 * @throws IOException If an error occurs opening/reading the zip
	 *                     file or if an I/O error occurs.
	 */
	public final File extractFile(File file, String entryName) throws IOException
	{
		return extractFile(file, entryName, null);
	}


	/**
	 * Extracts the ZIP entry <code>entryName</code> from the
	 * specified zip file into the given directory. If no directory is given,
	 * a temporary file is used that will be deleted when the JVM exits.
	 *
	 * @param file The zip file
	 * @param entryName   The name of the zip entry
	 * @param         destinationDir  The directory to place the extracted file in, or null
	 * @return The file containing the extracted entry data
	 * @throws IOException If an error occurs opening/reading the zip
	 *                     file or if the {@link ZipEntry} was not found.
	 */
	public final File extractFile(File file, String entryName, File destinationDir) throws IOException
	{
		boolean found = false;

		// Open the file
		FileInputStream fileInputStream = null;
		ZipInputStream zipInputStream = null;
		ZipEntry zipentry = null;

		if(destinationDir != null)
		{
			if(!destinationDir.isDirectory())
				throw new IllegalArgumentException("Destination directory is not a directory! dir=" + destinationDir.getAbsolutePath());

			if(!destinationDir.exists())
				throw new FileNotFoundException("Destination directory does not exist! dir=" + destinationDir.getAbsolutePath());
		}

		File extractedFile;
		if(destinationDir == null)
		{
			// createTempFile requires a prefix of at least three characters, so an entry name
			// shorter than that throws IllegalArgumentException.
			extractedFile = File.createTempFile(entryName, "");
			extractedFile.deleteOnExit();
			extractedFile.createNewFile();
		}
		else
		{
			extractedFile = new File(destinationDir + File.separator + entryName);
			// The entry name comes from the archive and may hold "../" parts or an absolute path,
			// so the resolved file must stay under destinationDir or the method throws.
			if(!isInsideDirectory(destinationDir, extractedFile))
				throw new IOException("Entry '" + entryName + "' lies outside of the destination directory: " + destinationDir.getAbsolutePath());
			extractedFile.getParentFile().mkdirs();
			if(entryName.endsWith("/"))
				extractedFile.mkdirs();
			else
				extractedFile.createNewFile();
		}

		// Open the zip file
		fileInputStream = new FileInputStream(file);
		zipInputStream = new ZipInputStream(
				new BufferedInputStream(fileInputStream));

		// Get the first entry
		while((zipentry = zipInputStream.getNextEntry()) != null)
		{
			// Loop while there are entries
			if(zipentry.getName().equals(entryName))
			{
				found = true;
				// A folder entry has no data, its folder was made above
				if(zipentry.isDirectory())
					continue;

				// If the entry is found
				// Open the output file
				final int size = 1024;
				byte data[] = new byte[size];

				FileOutputStream fileOutputStream = new FileOutputStream(extractedFile);
				BufferedOutputStream destinationStream = new BufferedOutputStream(fileOutputStream, 1024);

				int count;
				while((count = zipInputStream.read(data, 0, size)) != -1)
				{
					// Write the file to the disk
					destinationStream.write(data, 0, count);
				}

				// Flush and close the file
				destinationStream.flush();
				destinationStream.close();
			}
		}

		// Close the zip file
		zipInputStream.close();

		// When nothing matches, the file or folder made above (temporary or in destinationDir)
		// stays behind empty before the exception is thrown.
		if(found)
			return extractedFile;
		else
			throw new FileNotFoundException("Could not find an entry with name '" + entryName + "' in zipFile: " + file);
	}


	/**
	 * Creates a file with the given content on the given path.
	 *
	 * @param file     (The File to create)
	 * @param content  (The Byte Stream of the file)
	 * @return The created File, null if it was not created!
	 */
	public final File createFile(File file, byte[] content)
	{
		if(file.exists())
		{
			log.error("FileOperations.createFile(...): Cannot create File - already exists!!! File: " + file.getAbsolutePath());
			return null;
		}

		try
		{
			file.createNewFile();

			final FileOutputStream outPut = new FileOutputStream(file);
			outPut.write(content);
			outPut.flush();
			outPut.close();

			return file;
		}
		catch(IOException e)
		{
			log.error("FileOperations.createFile(...): An IOException occured while creating the File!!! Message: " + e.getMessage());
		}


		return null;
	}

	/**
	 * Creates a file with the given size on the given path.
	 *
	 * @param destFile A reference to the File object
	 * @param fileSize The desired file size
	 */
	public final void createFileWithSize(File destFile, final int fileSize) throws IOException
	{
		OutputStream outputStream = null;
		try
		{
			byte[] buffer = new byte[1024];
			// Example: fileSize 2500 gives two full 1024-byte writes and a remainder of 452 zero
			// bytes.
			int loopCount = fileSize / buffer.length;
			int remainder = fileSize - (loopCount * buffer.length);

			outputStream = new FileOutputStream(destFile);
			for(int i = 0; i < loopCount; ++i)
			{
				outputStream.write(buffer);
			}
			// The remainder write happens even when it is 0; writing an empty array has no effect.
			outputStream.write(new byte[remainder]);
		}
		finally
		{
			if(outputStream != null)
			{
				outputStream.close();
			}
		}

		// Checked only when assertions are enabled, and only after the stream has been closed.
		assert destFile.length() == fileSize : "The file size is " + destFile.length();
	}

	/**
	 * Deletes all files and directories from the given directory recursive.
	 *
	 * @param dirName The directory name which should be cleaned.
	 * @return true: If all files in all subdirs could be deleted successfully<br>
	 *         false: If the given directory existed but not all files could be deleted!<br>
	 *         If the directory does not exist, will return false!
	 */
	public final boolean cleanDirectoryRecursive(String dirName)
	{
		if(dirName == null)
		{
			log.error("FileOperations.cleanDirectoryRecursive(String): The given directory name is NULL!!!");
			return false;
		}
		if("".equals(dirName))
		{
			log.error("FileOperations.cleanDirectoryRecursive(String): The given directory name must not be empty!!!");
			return false;
		}

		File dir = new File(dirName);
		if(!dir.exists())
		{
			log.error("FileOperations.cleanDirectoryRecursive(String): The given directory does not exist: " + dir.getAbsolutePath());
			return false;
		}

		return cleanDirectoryRecursive(dir);
	}

	/**
	 * Deletes all files and directories from the given directory recursive.
	 *
	 * @param dir The directory which should be cleaned.
	 * @return true: If all files in all subdirs could be deleted successfully<br>
	 *         false: If the given directory existed but not all files could be deleted!<br>
	 */
	public final boolean cleanDirectoryRecursive(File dir)
	{
		boolean deleteOK = true;
		File[] files;
		// Requests garbage collection first, so unreachable streams may be finalized and release
		// their handles before deletion; the JVM may ignore the request.
		System.gc();

		if(dir == null)
		{
			log.error("FileOperations.cleanDirectoryRecursive(File): Parameter directory must not be null !!!");
			return false;
		}

		if(!dir.isDirectory())
		{
			log.error("FileOperations.cleanDirectoryRecursive(File): The given file is not of type Directory: " + dir.getAbsolutePath());
			return false;
		}

		files = dir.listFiles();
		// listFiles returns null on an I/O error; that case is reported as success.
		if(files == null)
		{
			// cannot cleanup the given directory
			return true;
		}

		for(int i = 0; i < files.length; i++)
		{
			if(files[i].isDirectory())
			{
				// Clears subdirectories depth first; the result of this call is ignored and only
				// the forced delete of each entry decides deleteOK.
				cleanDirectoryRecursive(files[i]);
				// Each entry may be retried for up to 10 seconds, so one locked file can stall the
				// whole call.
				if(!deleteFileForced(files[i], 10))
				{
					deleteOK = false;
				}
			}
			else
			{
				if(!deleteFileForced(files[i], 10))
				{
					deleteOK = false;
				}
			}
		}

		return deleteOK;
	}


	/**
	 * Deletes all files directly inside the given directory (not recursive).
	 * Subdirectories and the directory itself are left untouched.
	 *
	 * @param dirName directory to clean
	 * @return true: all files from the directory could be deleted.<br>
	 *         false: If at least one file could not be deleted
	 */
	public final boolean cleanDirectory(String dirName)
	{
		boolean deleteOK = true;
		File[] filelist;

		if(dirName == null)
		{
			log.error("FileOperations.cleanDirectory(...): The given directory parameter is NULL!!!");
			return false;
		}

		File dir = new File(dirName);
		if(!dir.exists())
		{
			log.error("FileOperations.cleanDirectory(...): The given directory does not exist: " + dir.getAbsolutePath());
			return false;
		}

		if(!dir.isDirectory())
		{
			log.error("FileOperations.cleanDirectory(...): The given directory is not of type Directory: " + dir.getAbsolutePath());
			return false;
		}


		filelist = dir.listFiles();
		if(filelist == null)
		{
			// cannot cleanup the given directory
			return true;
		}


		for(int i = 0; i < filelist.length; i++)
		{
			File aktFile = filelist[i];
			// Only plain files are deleted, so subdirectories and their contents are left in
			// place.
			if(aktFile.isFile())
			{
				if(!aktFile.delete())
					deleteOK = false;
			}
		}
		return deleteOK;
	}


	/**
	 * Packs all files that are located in the given directory to the
	 * given zip file.
	 *
	 * @param dir     The directory to pack.
	 * @param zipFile The zip file to create.
	 * @throws IOException If an I/O error occurs.
	 */
	public final void packAllFilesFromDirToZip(File dir, File zipFile) throws IOException
	{

		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));

		// only files for the moment...(nothing recursive)
		File[] files = dir.listFiles(new FileFilter()
		{
			public boolean accept(File pathname)
			{
				return pathname.isFile();
			}
		});

		// files is null when dir is not a directory or cannot be listed, which leads to a
		// NullPointerException here.
		for(int i = 0; i < files.length; i++)
		{
			File f = files[i];
			// Entries are flat, named only by the file name, with no directory part.
			ZipEntry ze = new ZipEntry(f.getName());
			zos.putNextEntry(ze);

			FileInputStream in = new FileInputStream(files[i]);
			getInstance().copy(in, zos);

			zos.closeEntry();
			in.close();
		}
		zos.close();
	}


	/**
	 * Packs all files that are located in the given directory to the
	 * given zip file, except those whose names are in the black list.
	 *
	 * @param dir               The directory to pack.
	 * @param zipFile           The zip file to create.
	 * @param fileNameBlackList The file names to leave out.
	 * @throws IOException If an I/O error occurs.
	 */
	public final void packAllFilesFromDirToZip(File dir, File zipFile, final Map fileNameBlackList) throws IOException
	{

		ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile));

		// only files for the moment...(nothing recursive)
		File[] files = dir.listFiles(new FileFilter()
		{
			public boolean accept(File pathname)
			{
				// Only the keys of the map are checked; the values play no part.
				return pathname.isFile() && !fileNameBlackList.containsKey(pathname.getName());
			}
		});

		for(int i = 0; i < files.length; i++)
		{
			File f = files[i];
			ZipEntry ze = new ZipEntry(f.getName());
			zos.putNextEntry(ze);

			FileInputStream in = new FileInputStream(files[i]);
			getInstance().copy(in, zos);

			zos.closeEntry();
			in.close();
		}

		zos.close();
	}


	/**
	 * Deletes the file. Tries it several times, waiting a bit in between.
	 *
	 * @param f            the file to delete
	 * @param maxTryInSecs maximal number of seconds to try to delete the file
	 */
	public final boolean deleteFileForced(File f, int maxTryInSecs)
	{
		boolean ok = false;
		int timeElapsedMs = 0;

		System.gc();
		// Tries every 100 ms until the delete succeeds or maxTryInSecs has passed; a value of 0 or
		// less makes no attempt and returns false.
		while(ok == false && timeElapsedMs < maxTryInSecs * 1000)
		{
			ok = deleteFile(f);

			try
			{   //wait 100 ms
				Thread.sleep(100);
			}
			catch(InterruptedException e)
			{
			}

			timeElapsedMs += 100;
		}

		return ok;
	}



	/**
	 * Deletes file f. If f is a folder, it will be deleted recursive
	 * and all subfiles will be deleted.
	 *
	 * @param f The file to delete.
	 * @return true, if f could be deleted
	 */
	public final boolean deleteFile(File f)
	{
		try
		{
			if(f.isDirectory())
			{
				//recursive call  // and delete all subfiles
				File[] fileList = f.listFiles();
				if(fileList != null)
				{
					for(int i = 0; i < fileList.length; i++)
					{
						// Failures on children are not tracked; they show up only when deleting
						// the directory itself fails because it is not empty.
						deleteFile(fileList[i]);
					}
				}
			}
			//delete the file ( if it's empty )
			return f.delete();   //return true, if file has been successfully deleted
		}
		catch(SecurityException e)
		{
			log.error("Deleting file " + f + " failed.", e);
			return false;
		}
	}


	/**
	 * Checks whether the given file lies below the given directory.
	 */
	private static boolean isInsideDirectory(File dir, File f) throws IOException
	{
		// Canonical paths resolve ".." and symbolic links before the prefix check is made.
		String basePath = dir.getCanonicalPath();
		if(!basePath.endsWith(File.separator))
			basePath += File.separator;
		// The base path carries a trailing separator, so a sibling such as "/data/outX" does not
		// count as lying inside "/data/out".
		return f.getCanonicalPath().startsWith(basePath);
	}


	/**
	 * Throws the given throwable without declaring checked exceptions.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		// Generic erasure makes this cast a no-op at run time, so the original throwable
		// propagates unchanged; the RuntimeException return type only lets callers write "throw
		// sneakyThrow(t)".
		throw (T) thrown;
	}
}

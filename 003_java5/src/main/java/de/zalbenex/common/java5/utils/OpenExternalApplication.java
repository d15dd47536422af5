package de.zalbenex.common.java5.utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
* This class handles the call and display of an external/native application.
*
*/
public final class OpenExternalApplication {
	/** The logger for this class. */
	private static final Logger LOGGER = Logger.getLogger( OpenExternalApplication.class );

	/**
	 * Private constructor.
	 */
	private OpenExternalApplication() { }


	/**
	 * Open a pdf-file in the acrobat reader.
	 *
	 * @param pdfFile is the pdf-file that will be openend.
	 * @return true if the pdf-file was opening with success, otherwise false.
	 * @throws IllegalArgumentException if the given pdfFile is not a valid pdf-file. The expected
	 * file extension is *.pdf.
	 */
	public static boolean showPDFFile( final File pdfFile ) {
		// The name test ignores case, so "A.PDF" is accepted. An unreadable file is rejected just
		// like a null one.
		if (pdfFile == null || !pdfFile.getName( ).toLowerCase( ).endsWith( ".pdf" ) || !pdfFile.canRead( )) {
			if (pdfFile != null) {
				LOGGER.error( "OpenExternalApplication.showPdfInAcrobatReader(): File path: '" + pdfFile.getName( ) + "'" );
			}

			throw new IllegalArgumentException( "The provided file is null or does not end with '.pdf'." );
		}

		LOGGER.info( "OpenExternalApplication.showPdfInAcrobatReader(...): Trying to display PDF-File: " + pdfFile.getAbsolutePath( ) );

		try {
            final String operationSystem = System.getProperty( "os.name" );
			if ((operationSystem != null) && (operationSystem.startsWith( "Windows" ))) {
			    // windows, choose the command interpreter by version
				String[] cmd;
				if (operationSystem.equals( "Windows 95" ) || operationSystem.equals( "Windows 98" )) {
				    cmd = new String[] {"command.com", "/C", pdfFile.getAbsolutePath( )};
                } else {
                    // The file path goes to the command interpreter, which starts the program
                    // registered for the file type.
                    cmd = new String[] {"cmd.exe", "/C", pdfFile.getAbsolutePath( )};
                }

				final Process process = Runtime.getRuntime( ).exec( cmd );
				// The fixed two-second wait gives the interpreter time to exit before its exit
				// value is read.
				Thread.sleep( 2000 );
				boolean isError = false;
	            try {
	                final int exitVal = process.exitValue( );
	                LOGGER.error( "Exit value: " + exitVal );
	                if (exitVal != 0) {
	                    isError = true;
	                }
	            } catch (final IllegalThreadStateException e) {
	                // process has not terminated yet
	                isError = true;
	            }
	            // A non-zero exit value or a still-running process raises an exception that the
	            // generic catch swallows, so this path returns false.
	            if (isError) {
	                throw new UnsupportedOperationException( );
	            }
			} else {
				// not windows
				final String[] cmd = new String[] { "acroread", pdfFile.getAbsolutePath( ) };
				// On non-Windows systems the process is not waited for, so a successful exec
				// returns true.
				Runtime.getRuntime( ).exec( cmd );
			}
			return true;
		} catch (final IllegalArgumentException iex) {
			LOGGER.debug( "OpenExternalApplication.showPDFFile(...): Re-throwing illegal argument exception!", iex );
			throw iex;
		} catch (final Exception ex) {
			// the file could not be displayed
		}
		return false;
	}

	/**
	 * Open the given url in an external browser.
	 *
	 * @param url is the url which should get opened.
	 */
	public static void showURL( final String url ) {
		if (!(url == null) && (url.length( ) != 0)) {
		    final String operationSystem = System.getProperty( "os.name" );
		    final boolean isWindows = ((operationSystem != null) && (operationSystem.startsWith( "Windows" )));
		    final List<String> cmdTokens = new ArrayList<String>( );
			try {
			    if (isWindows) {
    			    cmdTokens.add( "rundll32" );
    			    cmdTokens.add( "url.dll,FileProtocolHandler" );
    			    cmdTokens.add( url );
			    } else {
			        cmdTokens.add( "firefox" );
			        cmdTokens.add( url );
			    }

			    final Runtime runtime = Runtime.getRuntime( );
			    runtime.exec( cmdTokens.toArray( new String[cmdTokens.size( )] ) );
			} catch ( IOException ex ) {
                LOGGER.error( "OpenExternalApplication.showURL(...): Unable to display URL in Browser!!!" );
                LOGGER.error( "OpenExternalApplication.showURL(...): OS=" + System.getProperty( "os.name" ) );
                LOGGER.error( "OpenExternalApplication.showURL(...): Executed command: " + cmdTokens );
			    // The IOException is thrown unchecked, so showURL declares no checked exception.
			    throw sneakyThrow( ex );
			}
		} else {
			LOGGER.error( "OpenExternalApplication.showURL(...): Invalid URL (NULL or empty)!!!" );

			throw new IllegalArgumentException( "Invalid URL (NULL or empty)" );
		}
	}

	/**
	 * Rethrows the given throwable without declaring it as checked exception.
	 *
	 * @param thrown the throwable to rethrow.
	 * @return never returns normally.
	 */
	@SuppressWarnings( "unchecked" )
	private static <T extends Throwable> RuntimeException sneakyThrow( final Throwable thrown ) throws T {
		// T is inferred as RuntimeException at the call site, which lets a checked exception pass
		// without a throws clause.
		throw (T) thrown;
	}
}

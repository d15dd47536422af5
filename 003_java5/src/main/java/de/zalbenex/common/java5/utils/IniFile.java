package de.zalbenex.common.java5.utils;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.log4j.Logger;

/**
 * This class is for reading from and writing to an ini file
 * <p>
 * This class is used for reading a configuration from or writing a configuration to an ini file. An ini file has subjects, denoted
 * enclosed in square brackets, and variable pairs. A typical example is:
 * 
 * <pre>
 * [Subject]
 * Variable=Value
 * </pre>
 * 
 * The old lines in an ini file are stored in the list names lines. In that way comments and white-space can be preserved during
 * loading and saving. <br>
 * Whenever a new variable pair is given, the corresponding line is searched beginning at the proper subject
 * <p>
 * Note: IniFile files are not refreshed and are not synchronized with the changes to the file by others. <br>
 * 
 */
public class IniFile
{
    /**
     * The Log4j logger
     */
    private static final Logger logger = Logger.getLogger(IniFile.class);

    /** Lines of the file */
    private List            lines;

    /** Names of the subjects in the list of variables */
    private List            subjectNames;

    /** Names of the variables in the list */
    private List            variableNames;

    /** Values of the variables in the list */
    private List            variableValues;

    /** The file name */
    private String          fileName;

    /**
     * If true, the file is saved on every change
     * <p>
     * Otherwise changes are only written to the file if {@link IniFile#saveFile()} is called.
     */
    private boolean         saveOnChange = false;

    /** True when the existing file could not be read, so saving would overwrite it */
    private boolean         loadFailed = false;

    /**
     * @param fileName name of the file
     */
    public IniFile(String fileName)
    {
        this(fileName, false);
    }

    /**
     * @param fileName name of the file
     * @param saveOnChange when true all changes will be saved immediately
     */
    public IniFile(String fileName, boolean saveOnChange)
    {
        // The flag is set before the file is touched, so it already holds if creation fails and
        // the constructor returns early.
        this.saveOnChange = saveOnChange;
        this.fileName = fileName;
        if (!(new File(fileName)).exists()) {
            if (!createFile()) {
                // When the file cannot be created, loadFile still runs and leaves the lists empty,
                // so the instance acts like an empty ini file.
                loadFile();
                return;
            }
        }
        loadFile();
        parseLines();
    }

    /**
     * Loads the file
     */
    public final void loadFile()
    {
        // All four lists are replaced on every call, so a reload drops unsaved changes, and the
        // parsed subjects stay empty until parseLines runs again.
        loadFailed = false;
        lines = new ArrayList();
        subjectNames = new ArrayList();
        variableNames = new ArrayList();
        variableValues = new ArrayList();
        try {
            // The reader uses the platform default charset, which matches saveFile only for
            // characters it writes as single bytes.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String nextLine;
            // Each line is trimmed before it is stored, so indentation and trailing blanks are not
            // kept and the trimmed lines are what gets written back.
            while ((nextLine = reader.readLine()) != null)
                lines.add(nextLine.trim());
            reader.close();
        }
        catch (IOException e) {
            logger.error("IniFile load failed: ", e);
            // After a failed read the lists stay empty rather than null, so the instance acts like
            // an empty ini file, but an existing file is not saved over.
            loadFailed = new File(fileName).exists();
            return;
        }
    }

    /**
     * Create the file
     * 
     * @return true for success else false
     */
    protected final boolean createFile()
    {
        try {
            // DataOutputStream.writeBytes keeps only the low byte of each char, so a file name
            // with characters above 255 is written garbled into this header comment.
            DataOutputStream outputStream = new DataOutputStream(new FileOutputStream(fileName));
            // The header starts with ';', so isanAssignment never treats it as a variable, even if
            // the file name contains '='.
            outputStream.writeBytes(";INI File: " + fileName + System.getProperty("line.separator"));
            outputStream.close();
        }
        catch (IOException e) {
            // A failed create is logged at info level, and the constructor then loads an empty
            // instance.
            logger.info("IniFile create failed: ", e);
            return false;
        }
        return true;
    }

    /**
     * Parse the lines of the file
     */
    protected final void parseLines()
    {
        // Assignments that come before the first subject header have a null subject, and addValue
        // rejects them.
        String currentSubject = null;

        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.get(i);
            // A header with a name like "[]" gives an empty subject, and its assignments are
            // dropped the same way.
            if (isaSubject(line))
                currentSubject = line.substring(1, line.length() - 1);
            else if (isanAssignment(line)) addAssignment(currentSubject, line);
        }
    }

    /**
     * Process one assignment
     * 
     * @param currentSubject the current subject for the assignment
     * @param line the line to process
     * @return true if succeeded
     */
    protected final boolean addAssignment(String currentSubject, String line)
    {
        // Only the first '=' splits the line, so "a=b=c" stores variable "a" with value "b=c".
        int space = line.indexOf('=');
        String variable, value;
        variable = line.substring(0, space);
        value = line.substring(space + 1, line.length());
        // Lines like "key=" or "=value" are skipped, so an empty value is never loaded from the
        // file.
        if (value.length() == 0 || variable.length() == 0) return false;
        // Loaded values go only into the in-memory lists, because the line already exists in the
        // file.
        return addValue(currentSubject, variable, value, false);
    }

    /**
     * Sets a configuration value to be saved in the inifile.
     * 
     * @param subject to save in
     * @param variable to save
     * @param value to be saved
     * @return true for success and false if something has failed.
     */
    public final boolean setValue(String subject, String variable, Object value)
    {
        String stringValue;
        if (value instanceof Font) {
            Font font = (Font) value;
            // Stored as "name, style, size", for example "Dialog, 1, 12", which the Font branch of
            // getValueWithDefault splits on commas.
            stringValue = font.getName() + ", " + font.getStyle() + ", " + font.getSize();
        }
        else if (value instanceof Color) {
            // The mask drops the alpha byte. Opaque red 0xFFFF0000 is stored as "ff0000", so
            // transparency is lost when the color is saved and read back.
            stringValue = Integer.toHexString(((Color) value).getRGB() & 0x00FFFFFF);
        }
        else {
            // A null value is stored as the text "null", which getValueOrNull and
            // getValueWithDefault(Object) turn back into null.
            stringValue = String.valueOf(value);
        }
        // On a failed add the file is still saved if saveOnChange is set.
        boolean succeded = addValue(subject, variable, stringValue, true);
        if (saveOnChange) {
            saveFile();
        }
        return succeded;
    }

    /**
     * @param subject to save in
     * @param variable to save under
     * @param value to be saved
     * @return true for success and false if something has failed.
     */
    public final boolean setValue(String subject, String variable, Object[] value)
    {
        boolean succeded = true;
        if (value == null) {
            // The cast selects the single-value overload, so null is stored as "null" and this
            // method does not call itself again.
            succeded &= setValue(subject, variable, (Object) null);
        }
        else {
            // The header "Array of size N" is parsed back by getValueOfClass, which reads the
            // trailing digits as the length.
            succeded &= setValue(subject, variable, "Array of size " + value.length);
            // Element i goes under "<variable>_ARRAY_i". Nested arrays add their own suffix, for
            // example "v_ARRAY_0_ARRAY_1".
            String arrayName = variable + "_ARRAY_";
            for (int idx = 0; idx < value.length; idx++) {
                // Primitive arrays also pass isArray, and the Object[] cast then throws
                // ClassCastException.
                if (value[idx] != null && value[idx].getClass().isArray()) {
                    succeded &= setValue(subject, arrayName + idx, (Object[]) value[idx]);
                }
                else {
                    succeded &= setValue(subject, arrayName + idx, value[idx]);
                }
            }
        }
        return succeded;
    }

    /**
     * Sets a configuration value to be saved in the inifile.
     * 
     * @param subject to save in
     * @param variable to save
     * @param value to save for the variable
     * @return true for success and false if something has failed.
     */
    public final boolean setValue(String subject, String variable, boolean value)
    {
        // The string form goes through the Object overload, so saveOnChange is applied there.
        return setValue(subject, variable, String.valueOf(value));
    }

    /**
     * Sets a configuration value to be saved in the inifile.
     * 
     * @param subject to save in
     * @param variable to save
     * @param value to save for the variable
     * @return true for success and false if something has failed.
     */
    public final boolean setValue(String subject, String variable, long value)
    {
        return setValue(subject, variable, Long.toString(value));
    }

    /**
     * Sets a configuration value to be saved in the inifile.
     * 
     * @param subject to save in
     * @param variable to save
     * @param value to save for the variable
     * @return true for success and false if something has failed.
     */
    public final boolean setValue(String subject, String variable, double value)
    {
        return setValue(subject, variable, Double.toString(value));
    }

    /**
     * Sets a configuration value to be saved in the inifile.
     * 
     * @param subject to save in
     * @param variable to save
     * @param value to save for the variable
     * @param writeToFile to the assigned inifile
     * @return true for success and false if something has failed.
     */
    protected final boolean addValue(String subject, String variable, String value, boolean writeToFile)
    {
        // Null or empty subject and variable names are refused before any list is changed.
        if (subject == null || subject.length() == 0) return false;
        if (variable == null || variable.length() == 0) return false;
        // The index in subjectNames is also the index in variableNames and variableValues, so
        // these three lists must always grow and shrink together.
        if (!subjectNames.contains(subject)) {
            subjectNames.add(subject);
            variableNames.add(new ArrayList());
            variableValues.add(new ArrayList());
        }
        int subjectNumber = subjectNames.indexOf(subject);
        List subjectVariableNames = (List) variableNames.get(subjectNumber);
        List subjectVariableValues = (List) variableValues.get(subjectNumber);
        // A new variable is appended to both inner lists together, which keeps the name and value
        // at the same index.
        if (!subjectVariableNames.contains(variable)) {
            subjectVariableNames.add(variable);
            subjectVariableValues.add(value);
        }
        // This covers both new and existing variables. For a new one it only writes the same value
        // again.
        subjectVariableValues.set(subjectVariableNames.indexOf(variable), value);
        // writeToFile is false while parsing, so loading never changes lines while parseLines is
        // going through them.
        if (writeToFile) setLine(subject, variable, value);
        return true;
    }

    /**
     * @param currentSubject string to test
     * @return true if subject otherwise false
     */
    protected final boolean isaSubject(String currentSubject)
    {
        // Does the string at least include [X]
        if (currentSubject.length() <= 0) return false;
        // This needs at least one character, so a single "[" passes the endsWith check below; it
        // is then read as a header and substring(1, 0) throws.
        if (currentSubject.charAt(0) != '[') return false;
        // Is there an end to the substring
        if (!currentSubject.endsWith("]")) return false;
        return true;
    }

    /**
     * Check if there are entries for the specified subject
     * 
     * @param subject string to test
     * @return true if subject exists
     */
    protected final boolean isAvailable(String subject)
    {
        if (!subjectNames.contains(subject)) return false;
        return true;
    }

    /**
     * Assign a value-string to a subject and variable string
     * 
     * @param subject subject definition
     * @param variable variable definition
     * @param value value-string to assign
     */
    protected final void setLine(String subject, String variable, String value)
    {
        // Find the line where the subject starts
        int subjectLine = findSubjectLine(subject);
        // A new subject is appended at the end of the file, so its header is the last line.
        if (subjectLine == -1) {
            addSubjectLine(subject);
            subjectLine = lines.size() - 1;
        }
        // Find the line where the subject ends
        int subjectEndLine = endOfSubject(subjectLine);
        // In case there is already a line with the variable assignment then we
        // change the assignment otherwise we append this assignment.
        int assignmentLine = findAssignmentBetween(variable, subjectLine, subjectEndLine);
        // Insertion happens right after the last assignment of the subject, so comments after it
        // stay below the new line.
        if (assignmentLine == -1)
            // Variable does not exist so add it to the end of area for the subject
            lines.add(subjectEndLine, variable + "=" + value);
        else
            // If variable exists, then overwrite it
            lines.set(assignmentLine, variable + "=" + value);
    }

    /**
     * Find the line of the assignment of a variable within a subject
     * 
     * @param subject subject definition
     * @param variable variable definition
     * @return the line if subject and variable available.
     */
    protected final int findAssignmentLine(String subject, String variable)
    {
        int subjectLine = findSubjectLine(subject);
        // With a missing subject, -1 becomes 0 and the search covers only the lines above the
        // first header.
        int subjectEndLine = endOfSubject(subjectLine);
        return findAssignmentBetween(variable, subjectLine, subjectEndLine);
    }

    /**
     * Finds variable assignments in the assigned range of lines.
     * 
     * @param variable to be checked for already in the list
     * @param start index of the first line to search in
     * @param end index after the last line to search in
     * @return the line where it was found
     */
    protected final int findAssignmentBetween(String variable, int start, int end)
    {
        for (int i = start; i < end; i++)
            if (((String) lines.get(i)).startsWith(variable + "=")) return i;
        return -1;
    }

    /**
     * Add a new Subject to the file
     * 
     * @param subject name of the new subject
     */
    protected final void addSubjectLine(String subject)
    {
        // The subject header is appended at the end of the file
        lines.add("[" + subject + "]");
    }

    /**
     * Find the line where the specified Subject starts
     * 
     * @param subject name of the subject to be found
     * @return the line where the Subject is located otherwise -1
     */
    protected final int findSubjectLine(String subject)
    {
        String lSubject = "[" + subject + "]";
        for (int i = 0; i < lines.size(); i++)
            if (lSubject.equals((String) lines.get(i))) return i;
        return -1;
    }

    /**
     * Find the end of the specified subject
     * <p>
     * An assignment line is stated by the pattern `Variable=Value` in between two subject headers.
     * 
     * @param subjectLine the subject line
     * @return the line after the last assignment of the subject otherwise the last position of the file
     */
    protected final int endOfSubject(int subjectLine)
    {
        // Skip over the Subject
        int index = subjectLine + 1;
        // An index past the end means the range is empty and ends at the end of the file.
        if (subjectLine >= lines.size()) return lines.size();
        int lastRow = index;
        while (index < lines.size()) {
            // lastRow only moves past assignments, so comments and blank lines after the last one
            // are treated as outside the subject.
            if (isanAssignment((String) lines.get(index))) lastRow = index + 1;
            if (isaSubject((String) lines.get(index))) return lastRow;
            index++;
        }
        return lastRow;
    }

    /**
     * Detect if a line is an assignment
     * 
     * @param possibleAssignment Possible assigned variable and value.
     * @return true if assignment otherwise false
     */
    protected final boolean isanAssignment(String possibleAssignment)
    {
        // A trimmed empty line has no '=', so charAt(0) is never reached on an empty string.
        if (possibleAssignment.indexOf('=') == -1)
            return false;
        else if (possibleAssignment.charAt(0) == ';')
            return false;
        else
            return true;
    }

    /**
     * Returns the line array
     * 
     * @return the line array from the file
     */
    public final List getLines()
    {
        // This is a shallow copy: changing the returned list does not change the file contents.
        return (List) ((ArrayList) lines).clone();
    }

    /**
     * Returns the variable array
     * 
     * @param subject for search
     * @return the variable array from the file
     */
    public final String[] getVariables(String subject)
    {
        int subjectNumber = subjectNames.indexOf(subject);
        if (subjectNumber == -1) return new String[0];
        List subjectVariableNames = (List) variableNames.get(subjectNumber);
        return (String[]) subjectVariableNames.toArray(new String[subjectVariableNames.size()]);
    }

    /**
     * Returns the subject array
     * 
     * @return the subject array from the file
     */
    public final String[] getSubjects()
    {
        return (String[]) subjectNames.toArray(new String[subjectNames.size()]);
    }

    /**
     * Returns to a given key and subject the matching value
     * <p>
     * Note, that in case the key may not exist, the return value silently defaults to and empty String instead of null.
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @return the selected value
     */
    public final String getValue(String subject, String key)
    {
        int subjectNumber = subjectNames.indexOf(subject);
        // A missing key and an empty value look the same here. Use getValueIfExists to tell them
        // apart.
        if (subjectNumber == -1) return "";
        List subjectVariableValues = (List) variableValues.get(subjectNumber);
        List subjectVariableNames = (List) variableNames.get(subjectNumber);
        int variableNumber = subjectVariableNames.indexOf(key);
        if (variableNumber != -1) return (String) subjectVariableValues.get(variableNumber);
        return "";
    }

    /**
     * Returns to a given key and subject the matching value
     * <p>
     * Note, that a stored string "null" is returned as the null value.
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @return the selected value or null if the value does not exist or is the string "null"
     * @see {@link IniFile#getValueIfExists(String, String)}
     */
    public final String getValueOrNull(String subject, String key)
    {
        String value = getValueIfExists(subject, key);
        if ("null".equals(value)) {
            value = null;
        }
        return value;
    }

    /**
     * Returns to a given key and subject the matching value
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @return the selected value or null if the value does not exist
     * @see {@link IniFile#getValueOrNull(String, String)}
     */
    public final String getValueIfExists(String subject, String key)
    {
        int subjectNumber = subjectNames.indexOf(subject);
        if (subjectNumber == -1) return null;
        List subjectVariableValues = (List) variableValues.get(subjectNumber);
        List subjectVariableNames = (List) variableNames.get(subjectNumber);
        int variableNumber = subjectVariableNames.indexOf(key);
        return (variableNumber != -1) ? (String) subjectVariableValues.get(variableNumber) : null;
    }

    /**
     * Returns the requested entry if existing or the given default
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @param defaultValue if the given key doesn't exist
     * @return a boolean read from the file or the default value in case there is no valid entry
     */
    public final boolean getValueWithDefault(String subject, String key, boolean defaultValue)
    {
        String stringValue = getValueIfExists(subject, key);
        if (stringValue == null) {
            return defaultValue;
        }
        try {
            // Boolean.valueOf never throws, so any text other than "true" (any case) becomes false
            // and this catch never runs.
            return Boolean.valueOf(stringValue).booleanValue();
        }
        catch (NumberFormatException caughtException) {
            throw new IllegalArgumentException("Could not read the boolean value " + stringValue);
        }
    }

    /**
     * Returns the requested entry if existing or the given default
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @param defaultValue if the given key doesn't exist
     * @return a integer read from the file or the default value in case there is no valid entry
     */
    public final int getValueWithDefault(String subject, String key, int defaultValue)
    {
        long defaultValueAsLong = defaultValue;
        // A stored long outside the int range is cut to its low 32 bits, so 4294967297 becomes 1.
        return (int) getValueWithDefault(subject, key, defaultValueAsLong);
    }

    /**
     * Returns the requested entry if existing or the given default
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @param defaultValue if the given key doesn't exist
     * @return a long read from the file or the default value in case there is no valid entry
     */
    public final long getValueWithDefault(String subject, String key, long defaultValue)
    {
        String value = getValueIfExists(subject, key);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        }
        catch (NumberFormatException caughtException) {
            // The message says "double" even though a long is being parsed.
            throw new IllegalArgumentException("Could not read the double value " + value);
        }
    }

    /**
     * Returns the requested entry if existing or the given default
     * 
     * @param subject to get the value from
     * @param key to get the value from
     * @param defaultValue if the given key doesn't exist
     * @return a double read from the file or the default value in case there is no valid entry
     */
    public final double getValueWithDefault(String subject, String key, double defaultValue)
    {
        String value = getValueIfExists(subject, key);
        if (value == null) {
            return defaultValue;
        }
        else if ("NaN".equals(value)) {
            return Double.NaN;
        }
        try {
            return Double.parseDouble(value);
        }
        catch (NumberFormatException caughtException) {
            throw new IllegalArgumentException("Could not read the double value " + value);
        }
    }

    /**
     * Returns the requested value if existing or the given default
     * 
     * @param subject string for search
     * @param key string for search
     * @param defaultValue if the given key doesn't exist
     * @return a read from the file or the default value
     */
    public final Object getValueWithDefault(String subject, String key, Object defaultValue)
    {
        String value = getValueIfExists(subject, key);
        Object result = null;
        boolean handlerFound = false;
        if (value == null) {
            // just return the defaultValue
            result = defaultValue;
        }
        else if ("null".equals(value)) {
            // the result is left to be null
        }
        else {
            try {
                // The type of defaultValue chooses the parser, so the default must not be null
                // when a value exists, or the unsupported-class message throws
                // NullPointerException.
                if (!handlerFound && defaultValue instanceof String) {
                    result = value;
                    handlerFound = true;
                }
                if (!handlerFound && defaultValue instanceof Font) {
                    StringTokenizer st = new StringTokenizer(value, ",");
                    // The name token is not trimmed, which matters because setValue writes it with
                    // no space before the comma.
                    String name = st.nextToken();
                    int style = Integer.parseInt(st.nextToken().trim());
                    int size = Integer.parseInt(st.nextToken().trim());
                    result = new Font(name, style, size);
                    handlerFound = true;
                }
                if (!handlerFound && defaultValue instanceof Color) {
                    // Colors are read back opaque, because the alpha byte was masked off when they
                    // were saved.
                    result = new Color(Integer.parseInt(value, 16));
                    handlerFound = true;
                }
            }
            catch (Exception caughtException) {
                throw new IllegalArgumentException("Could not parse the value " + value, caughtException);
            }
            // TODO Von jedem elementaren Java-Klasse Handler herstellen
            if (!handlerFound) {
                throw new IllegalArgumentException("The class " + defaultValue.getClass() + " is not yet supported in "
                        + this.getClass() + ".");
            }
        }
        return result;
    }

    /**
     * @param subject to read from
     * @param key string for search
     * @param clazz class type of interest
     * @return a read from the file or the default value
     */
    public final Object getValueOfClass(String subject, String key, Class clazz)
    {
        String value = getValueIfExists(subject, key);
        int dim;
        Class componentType;
        // dim counts the array nesting, for example String[][] gives 2 with componentType String.
        for (dim = 0, componentType = clazz; componentType.isArray(); componentType = componentType.getComponentType())
            dim++;
        if (dim == 0) {
            try {
                // For scalars a new instance serves only as a type sample for getValueWithDefault,
                // so the class needs an accessible no-argument constructor. Font and Color, which
                // setValue writes, have none and get a fixed sample.
                Object sample = (clazz == Font.class) ? new Font(null, Font.PLAIN, 0) : (clazz == Color.class) ? Color.BLACK : clazz.newInstance();
                return getValueWithDefault(subject, key, sample);
            }
            catch (InstantiationException caughtException) {
                throw new IllegalArgumentException(caughtException.toString(), caughtException);
            }
            catch (IllegalAccessException caughtException) {
                throw new IllegalArgumentException(caughtException.toString(), caughtException);
            }
        }
        else {
            if (value == null) {
                throw new IllegalArgumentException("The entry " + subject + "/" + key + " does not exist.");
            }
            else if ("null".equals(value)) {
                throw new IllegalArgumentException("The entry " + subject + "/" + key + " is a null reference.");
            }
            value = value.trim();
            int i = value.length() - 1;
            // This reads the trailing digits of the "Array of size N" header. A header with no
            // digits gives an empty string and the parse error below.
            for (; i >= 0 && Character.isDigit(value.charAt(i)); i--) {
                // we are looking for a digit
            }
            String numberToParse = value.substring(i + 1);
            int size;
            try {
                size = Math.max(0, Integer.parseInt(numberToParse));
            }
            catch (NumberFormatException nfe) {
                throw new IllegalArgumentException("Could not parse the array size " + numberToParse);
            }
            // Only the outer length is set. Inner dimensions stay null and are filled by the
            // recursive calls.
            int[] dims = new int[dim];
            dims[0] = size;
            Object[] array = (Object[]) Array.newInstance(componentType, dims);
            key = key + "_ARRAY_";
            for (int index = 0; index < size; index++) {
                array[index] = getValueOfClass(subject, key + index, clazz.getComponentType());
            }
            return array;
        }
    }

    /**
     * Remove a key/value pair if existing
     * 
     * @param subject to search in
     * @param key to delete
     */
    public final void deleteValue(String subject, String key)
    {
        int subjectNumber = subjectNames.indexOf(subject);
        if (subjectNumber == -1) return;
        List subjectVariableValues = (List) variableValues.get(subjectNumber);
        List subjectVariableNames = (List) variableNames.get(subjectNumber);
        int variableNumber = subjectVariableNames.indexOf(key);
        if (variableNumber != -1) {
            subjectVariableValues.remove(variableNumber);
            subjectVariableNames.remove(variableNumber);
            // The line is searched only after both lists are changed. If the assignment line is
            // not found, the file still keeps it.
            int line = findAssignmentLine(subject, key);
            if (line != -1) lines.remove(line);
            // Removing the last variable also removes the whole subject, including its header and
            // comments within its range.
            if (subjectVariableNames.isEmpty()) deleteSubject(subject);
            if (saveOnChange) saveFile();
        }
    }

    /**
     * Remove a all key/value pairs for a given subject if existing
     * 
     * @param subject to removed
     */
    public final void deleteSubject(String subject)
    {
        int subjectNumber = subjectNames.indexOf(subject);
        if (subjectNumber == -1) return;
        variableValues.remove(subjectNumber);
        variableNames.remove(subjectNumber);
        subjectNames.remove(subjectNumber);
        int subjectLine = findSubjectLine(subject);
        int lastLine = endOfSubject(subjectLine);
        // Removing at the same index shifts the next line into place, so the loop runs once for
        // each line in the range.
        for (int i = subjectLine; i < lastLine; i++)
            lines.remove(subjectLine);
        if (saveOnChange) saveFile();
    }

    /**
     * Write the file to disk if possible. (This includes also all not saved changes)
     */
    public void saveFile()
    {
        if (loadFailed) {
            logger.error("IniFile save skipped, the file could not be read: " + fileName);
            return;
        }
        // On a write error the stream is not closed, and the file stays partly written.
        DataOutputStream out;
        try {
            out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(fileName)));
        }
        catch (IOException e) {
            logger.error("IniFile save failed: ", e);
            return;
        }
        for (int i = 0; i < lines.size(); i++) {
            try {
                // writeBytes keeps only the low byte of each char, so characters above 255 are
                // changed on disk.
                out.writeBytes(((String) lines.get(i)) + System.getProperty("line.separator"));
            }
            catch (IOException e) {
                logger.error("IniFile save failed: ", e);
                return;
            }
        }
        try {
            out.close();
        }
        catch (IOException e) {
            logger.error("IniFile save failed: ", e);
            return;
        }
    }
}

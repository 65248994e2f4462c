/*
 * Pairs a debug text with a verbosity flag and predefines constants for query-engine tracing. Many
 * constants are fragments meant to be joined: QUERY_EVALUATED_IN is followed by a value and
 * MSEC_SUFFIX, and WHERE_REARRANGED, WHERE_OLD_CRITERIA and CLOSE_BRACKET wrap two criteria texts.
 * Instances never change; withMessage and appendMessage each return a new instance with the same
 * flag.
 */
package WelvoLix;

public class DebugMessage {

  /**
   * Constants built with ofVerbose have verbose set to true, and those built with ofQuiet have it
   * set to false; that flag is the only difference between the two groups.
   */
  public static final DebugMessage ALIASES_REMOVED = ofVerbose("Aliases were removed from the original query");
  public static final DebugMessage COMPOSED_QUERY = ofVerbose("Composed query to push ");
  public static final DebugMessage SEPARATOR_COLON = ofVerbose(": \n");
  public static final DebugMessage RE_ENTERING_EXEC = ofVerbose("(re-entering ExecModel for evaluation) ");
  public static final DebugMessage SCHEMA_ONLY_PREFIX = ofVerbose("(schema only) ");
  public static final DebugMessage CONTINUE_PENDING_SLICES = ofVerbose("Continue with pending slices");
  public static final DebugMessage SQL_COLUMN_TRACE = ofVerbose("\t\tSqlColumn: ");
  /**
   * The text ends with a double quote and a newline, so the expanded column list starts on the
   * next line.
   */
  public static final DebugMessage EMPTY_SELECT_EXPANDED = ofVerbose("Empty SELECT list is expanded implicitly with:\"\n");
  public static final DebugMessage EXEC_MODEL_NEW_QUERY = ofVerbose("ExecModel is going to execute new query");
  public static final DebugMessage SLICED_HYBRID_QUERY = ofQuiet("Executing h-sliced query! Composing united result set with slices");
  public static final DebugMessage FIX_UNIQUE_ALIAS_APPLIED = ofVerbose("FixUniqueAlias normalization was applied to the query.");
  public static final DebugMessage IMPLICIT_COLUMN_NULL = ofVerbose("Implicitly queried column replaced with NULL constant.");
  public static final DebugMessage SLICE_METADATA_INIT = ofVerbose("Initializing metadata for the slices");
  public static final DebugMessage META_QUERY_CONTEXT = ofVerbose("Look for meta-query context with meta-query evaluation");
  public static final DebugMessage MOCKED_QUERY_PUSHED = ofVerbose("Part of the mocked query pushed directly to provider: ");
  public static final DebugMessage MOCKED_EMPTY_SELECT = ofVerbose("Mocking with nested query having an empty SELECT list.");
  public static final DebugMessage NEWLINE = ofVerbose("\n");
  public static final DebugMessage NO_PENDING_SLICES = ofVerbose("There are no pending slices");
  public static final DebugMessage PUSHED_QUERY_METADATA_REQUEST = ofQuiet("Pushed query replaced with metadata request:\n\t");
  /**
   * The trailing newline and tab put the pushed query text, indented, on the next line.
   */
  public static final DebugMessage SCHEMA_ONLY_EMPTY_RESULT = ofVerbose("Pushed query assigned with CCmdBehavior.SCHEMA_ONLY because the empty resultset is expected:\n\t");
  public static final DebugMessage PUSH_TO_TOP_DATA_ACCESS = ofVerbose("Pushing query to the top IDataAccess recursively");
  public static final DebugMessage PUSH_SLICE_TO_DRIVER = ofVerbose("Pushing slice query to the driver");
  public static final DebugMessage QUERY_EVALUATED_IN = ofVerbose("Query has been evaluated in ");
  public static final DebugMessage MSEC_SUFFIX = ofVerbose(" msec");
  /**
   * Opens a quoted table name, and QUOTE supplies the closing quote.
   */
  public static final DebugMessage QUERYING_TABLE_METADATA = ofVerbose("Querying meta-data of table '");
  public static final DebugMessage QUOTE = ofVerbose("'");
  public static final DebugMessage SUBQUERY_RESOLVING = ofVerbose("Resolving sub-query:\n\t");
  public static final DebugMessage IN_SUBQUERY_RESOLVING = ofQuiet("Resolving sub-query in IN (SELECT ...) filter");
  public static final DebugMessage CONSUMED_BY_ALIAS = ofVerbose("consumed by alias: ");
  public static final DebugMessage SHARED_RESULT_SET_SOURCE = ofVerbose("Shared result set for data source name: ");
  public static final DebugMessage INSTANTIATED_FOR_ALIAS = ofVerbose("instantiated for alias: ");
  public static final DebugMessage SEMICOLON_SPACE = ofVerbose("; ");
  public static final DebugMessage SLICED_METADATA_REQUEST = ofQuiet("Sliced pushed query replaced with metadata request");
  public static final DebugMessage SLICED_UNKNOWN_KEY_UNITED = ofQuiet("Sliced result set will be fully united [unknown key value to group by]");
  public static final DebugMessage SLICED_GROUPED_BY_KEY = ofQuiet("Sliced result set will be grouped by key value: ");
  public static final DebugMessage SQL_PARAMETERS_RESOLVED = ofQuiet("SQL engine resolved query parameters.");

public static final DebugMessage VERTICAL_SLICE_FAILED = ofQuiet("Slicing the pushed query vertically did not succeed: ");
  public static final DebugMessage VERTICAL_SLICE = ofQuiet("Slicing the pushed query vertically: ");
  public static final DebugMessage WHERE_EMPTY_FILTER = ofVerbose("WHERE optimization resulted to the empty filter");
  /**
   * Closes the new criteria text in quotes and opens the old one, so the full sequence reads:
   * rearranged the criteria chunk as: 'new' [the old was 'old'].
   */
  public static final DebugMessage WHERE_OLD_CRITERIA = ofVerbose("' [the old was '");
  public static final DebugMessage WHERE_REARRANGED = ofVerbose("WHERE optimization rearranged the criteria chunk as: '");
  public static final DebugMessage CLOSE_BRACKET = ofVerbose("']");


  /**
   * Final and set only by the constructor; other texts are made through the copying methods below.
   */
  private final String message;
  /**
   * True for verbose-level output and false for quiet-level output.
   */
  private final boolean verbose;

  public DebugMessage(String message, boolean verbose) {
    super();
    this.message = message;
    this.verbose = verbose;
  }

  public static DebugMessage ofQuiet(String message) {
    return new DebugMessage(message, false);
  }

  public static DebugMessage ofVerbose(String message) {
    return new DebugMessage(message, true);
  }

  public String getMessage() {
    return this.message;
  }

  public boolean isVerbose() {
    return this.verbose;
  }

  /**
   * Replaces the text but keeps the verbosity, so a constant can be reworded without changing its
   * level.
   */
  public DebugMessage withMessage(String message) {
    return new DebugMessage(message, verbose);
  }

  /**
   * Uses plain string concatenation: appending "x" to "a" gives "ax", and a null suffix appends
   * the four characters "null", as Java concatenation does.
   */
  public DebugMessage appendMessage(String suffix) {
    return new DebugMessage(this.message + suffix, this.verbose);
  }
}

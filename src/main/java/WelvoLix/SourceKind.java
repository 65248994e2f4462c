/*
 * Names three sources: data, columns or script info.
 */
package WelvoLix;

public enum SourceKind {
  FROM_DATA,
  FROM_COLUMNS,
  FROM_SCRIPTINFO
}

package app.webdialog

/**
 * Represents the type of content.
 */
public enum class ContentKind(public val value: String) {
  /**
   * Each kind carries a lowercase string value separate from its enum name.
   */
  POST(value = "post"),
  COMMENT(value = "comment"),
}

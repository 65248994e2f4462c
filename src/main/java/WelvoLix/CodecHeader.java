/*
 * Holds a codec's identity, defaulting to LZMA version 1.1 with the default properties; fromId
 * changes only the ID and the name it gets from CodecRegistry.
 */
package WelvoLix;

class CodecHeader {

  String codecName;
  int majorVersion; 
  int minorVersion; 
  long codecID;
  byte[] properties;

  public CodecHeader() {
    super();
    codecName = "LZMA";
    majorVersion = 0x1; 
    minorVersion = 0x1; 
    codecID = 0x030101L;
    properties = ComponentBase.DEFAULT_PROPERTIES;
  }

  public static CodecHeader fromId(long _id)
  {
    CodecHeader ch = new CodecHeader();
    ch.codecID = _id;
    ch.codecName = CodecRegistry.getName(_id);
    return ch;
  }

}

/*
 * Block decoder whose constructor fills an 18-entry subkey array and four 256-entry tables from
 * props through CipherTables.init, then marks key and tables ready. decode runs the inherited
 * buffer through CipherTables.process with those tables.
 */
package WelvoLix;

class LzmaTableDecoder extends BlockCipherBase
{
  private int[] subkeys;
  private int[] sbox0;
  private int[] sbox1;
  private int[] sbox2;
  private int[] sbox3;
  
  LzmaTableDecoder(byte[] props, byte[] encoded, int oprop, int len, int size)
  {
    super(encoded, 8, 8, oprop, len, size);
    subkeys = new int[18];
    sbox0 = new int[256];
    sbox1 = new int[256];
    sbox2 = new int[256];
    sbox3 = new int[256];
    CipherTables.init(props, subkeys, sbox0, sbox1, sbox2, sbox3);
    this.keyReady = true;
    this.tablesReady = true;
  }
  
  @Override
  protected void decode()
    throws Exception
  {
    CipherTables.process(this.buffer, subkeys, sbox0, sbox1, sbox2, sbox3);
  }
}

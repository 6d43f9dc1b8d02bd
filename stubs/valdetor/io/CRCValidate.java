// Stand-in for valdetor's framework (valdetor.io), which is not available: only the members that NFP calls.
package valdetor.io;

import java.util.zip.CRC32;

/**
 * A running byte count and CRC-32 of the bytes counted.
 */
public class CRCValidate {
  long nCount;
  CRC32 crc = new CRC32();

  public void count(byte[] bytes) {
    nCount += bytes.length;
    crc.update(bytes);
  }

  public long getCount() {
    return nCount;
  }

  public long getCRC() {
    return crc.getValue();
  }
}

// Stand-in for the host server's Base64 encoder: hands on to java.util.Base64, on one line.
package weblogic.utils.encoders;

import java.util.Base64;

public class BASE64Encoder {
  public BASE64Encoder() {
  }

  /** The Base64 form of bytes, without line breaks (it goes into a header). */
  public String encode(byte[] bytes) {
    return Base64.getEncoder().encodeToString(bytes);
  }
}

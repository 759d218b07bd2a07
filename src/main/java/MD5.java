/*
 * Computes MD5 through MessageDigest: update feeds bytes, and digest returns the 16 bytes and
 * resets it. A platform without MD5 fails at construction.
 */
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest, handed on to java.security.MessageDigest.
 */
public class MD5 {
  private MessageDigest md;

  public MD5() {
    try { md=MessageDigest.getInstance("MD5"); }
    catch(NoSuchAlgorithmException e) { throw new RuntimeException(e); }
  }

  public void update(byte[] data) { md.update(data); }
  public byte[] digest() { return md.digest(); }
}

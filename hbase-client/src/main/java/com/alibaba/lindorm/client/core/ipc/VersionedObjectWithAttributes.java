/*
 * Serializes an attribute-carrying object as one version byte followed by its attributes, and on
 * read refuses any version newer than getSupportedVersion(). Subclasses raise that value to accept
 * newer encodings, while getVersion reports the version actually read.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.exception.VersionMismatchException;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class VersionedObjectWithAttributes extends Attributes implements LindormObject {

  private static final byte DEFAULT_VERSION = 0;

  private byte version;

  public VersionedObjectWithAttributes() {
    version = DEFAULT_VERSION;
  }

  protected byte getSupportedVersion() {
    return 0;
  }

  // Indicate that which version is employed
  public byte getVersion() {
    return version;
  }

  @Override
  public void writeTo(DataOutput out) throws IOException {
    // Write version firstly
    out.writeByte(getSupportedVersion());
    // Write user-defined attributes
    this.writeAttributes(out);
  }

  @Override
  public void readFrom(DataInput in) throws IOException {
    // Read version firstly
    this.version = in.readByte();
    // Older or equal versions are accepted: with 0 supported, reading 1 throws before any
    // attribute bytes are consumed.
    if (version > getSupportedVersion()) {
      throw new VersionMismatchException(getSupportedVersion(), version);
    }
    // Read user-defined attributes
    this.readAttributes(in);
  }

}

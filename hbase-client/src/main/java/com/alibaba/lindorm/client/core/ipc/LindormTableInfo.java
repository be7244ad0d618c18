/*
 * Carries one table's on-filesystem size on top of the attributes of its versioned parent, and
 * serializes it after them. writeTo and readFrom must keep the same order: the parent's fields
 * first, then the size as a variable-length long. If the order differed, a reader would misparse
 * the stream.
 */
package com.alibaba.lindorm.client.core.ipc;

import com.alibaba.lindorm.client.core.utils.WritableUtils;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class LindormTableInfo extends VersionedObjectWithAttributes {

  private long sizeOnFs;

  public LindormTableInfo() {
  }

  public LindormTableInfo(long sizeOnFs) {
    this.sizeOnFs = sizeOnFs;
  }

  public long getSizeOnFs() {
    return sizeOnFs;
  }

  public void setSizeOnFs(long sizeOnFs) {
    this.sizeOnFs = sizeOnFs;
  }

  @Override
  public void writeTo(DataOutput out) throws IOException {
    super.writeTo(out);
    WritableUtils.writeVLong(out, sizeOnFs);
  }

  @Override
  public void readFrom(DataInput in) throws IOException {
    super.readFrom(in);
    this.sizeOnFs = WritableUtils.readVLong(in);
  }

  @Override
  public boolean equals(Object obj) {
    // Equality and hashing come only from the parent, so two infos that differ only in sizeOnFs
    // compare equal.
    return super.equals(obj);
  }

  @Override
  public int hashCode() {
    return super.hashCode();
  }
}

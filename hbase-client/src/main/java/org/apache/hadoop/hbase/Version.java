/*
 * Build metadata held as public static final String constants: release version, source revision,
 * build user, build date, source location and source checksum.
 */
package org.apache.hadoop.hbase;

import org.apache.hadoop.hbase.classification.InterfaceAudience;

@InterfaceAudience.Private
public class Version {
  public static final String version = "1.1.9";
  public static final String revision = "b588d46f7733c8d81500c7bbd46d21a768acec32";
  public static final String user = "builder";
  public static final String date = "Tue Nov 19 21:21:42 CST 2019";
  public static final String url = "git://build-host.example/Users/builder/alihb-client/1.1.9";
  public static final String srcChecksum = "d41d8cd98f00b204e9800998ecf8427e";
}

// Runs the statements of the SQL file named by the system property nezha.sql (";" ends a statement,
// "--" lines are comments) in the embedded Hive metastore of the working directory.
var ss = org.apache.spark.sql.SparkSession.builder().master("local[1]").enableHiveSupport().getOrCreate();
var text = java.nio.file.Files.readString(java.nio.file.Path.of(System.getProperty("nezha.sql")));
for (String st : text.replaceAll("(?m)^\\s*--.*$", "").split(";")) if (!st.isBlank()) { System.out.println(st.trim()); ss.sql(st).show(); }
ss.stop();
/exit

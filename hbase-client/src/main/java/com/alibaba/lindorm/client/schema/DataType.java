package com.alibaba.lindorm.client.schema;

/**
 * Column data types, each with a numeric id and flags for use in a primary key and in an index.
 * Ids run 0 to 19 in declaration order, so each id equals the ordinal.
 */
public enum DataType {
    
    /**
     * 
     * <table border="1">
     * <caption>Java DataType Mappings</caption>
     * <thead>
     * <tr><th>lindorm type</th>  <th>Java Type</th>    <th>pk</th><th>index</th></tr>
     * </thead>
     * <tbody>
     * <tr><td>BYTE</td>          <td>byte</td>         <td>Y</td> <td>Y</td></tr>
     * <tr><td>BOOLEAN</td>       <td>Boolean</td>      <td>Y</td> <td>Y</td></tr>                     
     * <tr><td>SHORT</td>         <td>short</td>        <td>Y</td> <td>Y</td></tr>              
     * <tr><td>INT</td>           <td>int</td>          <td>Y</td> <td>Y</td></tr>              
     * <tr><td>LONG</td>          <td>long</td>         <td>Y</td> <td>Y</td></tr>              
     * <tr><td>FLOAT</td>         <td>float</td>        <td>Y</td> <td>Y</td></tr>             
     * <tr><td>DOUBLE</td>        <td>double</td>       <td>Y</td> <td>Y</td></tr>             
     * <tr><td>STRING</td>        <td>String</td>       <td>Y</td> <td>Y</td></tr>             
     * <tr><td>VARBINARY</td>     <td>byte[]</td>       <td>Y</td> <td>Y</td></tr>             
     * <tr><td>BINARY</td>        <td>byte[]</td>       <td>Y</td> <td>Y</td></tr>             
     * <tr><td>DECIMAL</td>       <td>BigDecimal</td>   <td>N</td> <td>N</td></tr>             
     * 
     * </tbody>
     * </table>
     * <table border="1">
     * <caption>Java DataType Mappings</caption>
     * <thead>
     * <tr><th>lindorm type</th>  <th>Java Type</th>    <th>pk</th> <th>index</th></tr>
     * </thead>
     * <tbody>
     * <tr><td>UNSIGNED_BYTE</td>          <td>byte</td>         <td>Y</td>  <td>Y</td></tr>
     * <tr><td>UNSIGNED_SHORT</td>         <td>short</td>        <td>Y</td>  <td>Y</td></tr>              
     * <tr><td>UNSIGNED_INTEGER</td>       <td>int</td>          <td>Y</td>  <td>Y</td></tr>              
     * <tr><td>UNSIGNED_LONG</td>          <td>long</td>         <td>Y</td>  <td>Y</td></tr>              
     * <tr><td>UNSIGNED_FLOAT</td>         <td>float</td>        <td>Y</td>  <td>Y</td></tr>             
     * <tr><td>UNSIGNED_DOUBLE</td>        <td>double</td>       <td>Y</td>  <td>Y</td></tr>             
     * <tr><td>ENCODED_VARBINARY</td>      <td>byte[]</td>       <td>Y</td>  <td>Y</td></tr>             
     * </tbody>
     * </table>
     */
    BYTE(0, true, true),
    BOOLEAN(1, true, true),
    SHORT(2, true, true),
    INT(3, true, true),
    LONG(4, true, true),
    FLOAT(5, true, true),
    DOUBLE(6, true, true),
    STRING(7, true, true),
    VARBINARY(8, true, true),
    BINARY(9, true, true),
    /**
     * Not allowed in a primary key or an index. ColumnSchema also requires a precision and scale
     * for it.
     */
    DECIMAL(10, false, false),
    
    UNSIGNED_BYTE(11, true, true),
    UNSIGNED_SHORT(12, true, true),
    UNSIGNED_INTEGER(13, true, true),
    UNSIGNED_LONG(14, true, true),
    UNSIGNED_FLOAT(15, true, true),
    UNSIGNED_DOUBLE(16, true, true),
    ENCODED_VARBINARY(17, true, true),

    /**
     * Like DECIMAL, these may not be used in a primary key or an index, and the tables above do
     * not list them.
     */
    ACC_LONG(18, false, false),
    ACC_DOUBLE(19, false, false);
    
    private final int id;
    private final boolean pkSuppored;
    private final boolean indexSuppored;
    
    /**
     * Nothing checks that ids are unique; each constant here carries a distinct one.
     */
    DataType(int id, boolean pkSuppored, boolean indexSuppored) {
        this.id = id;
        this.pkSuppored = pkSuppored;
        this.indexSuppored = indexSuppored;
    }

    /**
     * The tables above mirror these flags and must be updated along with them.
     */
    public boolean pkSuppored() {
        return pkSuppored;
    }
    
    public boolean indexSuppored() {
        return indexSuppored;
    }
}

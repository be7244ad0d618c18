/*
 * Describes a table: its name, meta version, a list of column families, primary key and
 * non-primary-key column lists, and index metadata that callers replace as whole lists and maps.
 * Family lookup, removal and attribute changes scan the family list in order and compare names
 * byte by byte; each String overload converts with Bytes.toBytes and delegates to the byte form.
 * Ordering uses the name and then metaVersion. equals additionally requires equal column lists, so
 * families, indexes and attributes play no part in identity. getSchema, getIndexDescription and
 * toString assemble a text summary from these parts.
 */
package com.alibaba.lindorm.client.schema;

import com.alibaba.lindorm.client.core.meta.SilenceIndex;
import com.alibaba.lindorm.client.core.utils.Bytes;
import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.exception.IllegalRequestException;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class LindormTableDescriptor extends DescriptorAttributes implements Comparable<LindormTableDescriptor> {

    private String                     name;
    /**
     * addFamily appends to this list directly. setFamilies stores the caller's list itself, so
     * later adds and removes change that list.
     */
    private List<ColumnFamilyDescriptor> families                  = CollectionUtils.newArrayList();
    /**
     * Both column lists stay null until set or added to. getSchema and equals treat a null list
     * as having no columns in getSchema and compare it by value in equals.
     */
    private List<PrimaryKeySchema>       pkColumns;
    private List<ColumnSchema>           nonPkColumns;
    /**
     * The index fields start as Collections.emptyList and emptyMap, which are immutable, so
     * callers must replace them through the setters rather than add to what the getters return.
     */
    private List<LindormIndexDescriptor> indexes                   = Collections.emptyList();
    private List<String>                 indexNames                = Collections.emptyList();
    private Map<Byte, String>                indexIds                  = Collections.emptyMap();
    private Map<String, SilenceIndex>  silenceIndexs            = Collections.emptyMap();
    /**
     * Compared in compareTo after the name. It is protected, so subclasses can write it directly.
     */
    protected int                      metaVersion;

    public LindormTableDescriptor() {
        init();
    }

    private void init() {
        // Filtering is switched off on the inherited table attributes for every new descriptor,
        // before any caller can set attributes.
        this.tableAttributes.setAllowFiltering(false);
    }

    public LindormTableDescriptor(String name) {
        this.name = name;
        init();
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPkColumns(List<PrimaryKeySchema> pkColumns) {
        this.pkColumns = pkColumns;
    }

    /**
     * The list is created on first use, so a descriptor that never gets a pk column keeps a null
     * list rather than an empty one.
     */
    public void addPkColumn(PrimaryKeySchema onePk) {
        if (this.pkColumns == null) {
            this.pkColumns = CollectionUtils.newArrayList();
        }
        this.pkColumns.add(onePk);
    }

    public List<PrimaryKeySchema> getPkColumns() {
        return this.pkColumns;
    }

    public void setNonPkColumns(List<ColumnSchema> nonPkColumns) {
        this.nonPkColumns = nonPkColumns;
    }

    public void addNonPkcolumn(ColumnSchema nonPk) {
        if (this.nonPkColumns == null) {
            this.nonPkColumns = CollectionUtils.newArrayList();
        }
        this.nonPkColumns.add(nonPk);
    }

    public List<ColumnSchema> getNonPkColumns() {
        return this.nonPkColumns;
    }

    public void addFamily(ColumnFamilyDescriptor family) {
        this.families.add(family);
    }

    /**
     * Removes only the first family whose name bytes match. addFamily does not reject duplicates,
     * so another family with the same name can remain.
     */
    public boolean removeFamily(byte[] familyName) {
        Iterator<ColumnFamilyDescriptor> it = this.families.iterator();
        while (it.hasNext()) {
            ColumnFamilyDescriptor family = it.next();
            if (Bytes.equals(familyName, family.getName())) {
                it.remove();
                return true;
            }
        }
        return false;
    }

    public boolean removeFamily(String familyName) {
        // Both forms match the same families because the String is converted to bytes and passed
        // on.
        return removeFamily(Bytes.toBytes(familyName));
    }

    public boolean hasFamily(byte[] familyName) {
        for (ColumnFamilyDescriptor family : this.families) {
            if (Bytes.equals(familyName, family.getName())) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFamily(String familyName) {
        return hasFamily(Bytes.toBytes(familyName));
    }

    public void setFamilies(List<ColumnFamilyDescriptor> families) {
        this.families = families;
    }

    public List<ColumnFamilyDescriptor> getFamilies() {
        return this.families;
    }

    public ColumnFamilyDescriptor getFamily(byte[] familyName) {
        // A linear scan that returns the first match, or null when none matches;
        // setFamilyAttributes turns that null into an exception.
        for (ColumnFamilyDescriptor family : this.families) {
            if (Bytes.equals(familyName, family.getName())) {
                return family;
            }
        }
        return null;
    }

    public ColumnFamilyDescriptor getFamily(String familyName) {
        return getFamily(Bytes.toBytes(familyName));
    }

    public int getMetaVersion() {
        return metaVersion;
    }

    public void setMetaVersion(int metaVersion) {
        this.metaVersion = metaVersion;
    }

    public List<LindormIndexDescriptor> getIndexes() {
        return this.indexes;
    }

    public List<String> getIndexNames() {
        return indexNames;
    }

    public Map<Byte, String> getIndexIds() {
        return indexIds;
    }

    public Map<String, SilenceIndex> getSilenceIndexs() {
        return silenceIndexs;
    }

    public String getIndexDescription() {
        StringBuilder str = new StringBuilder();
        str.append(" Indexes: {");
        // With two indexes whose text is a and b the result is " Indexes: {[a],[b]}"; with none
        // the trim is skipped and the result is " Indexes: {}".
        if (!this.indexes.isEmpty()) {
            for (LindormIndexDescriptor lid : this.indexes) {
                str.append("[");
                str.append(lid.toString());
                str.append("],");
            }
            str.setLength(str.length() - 1); // Remove the last ','
        }
        str.append("}");
        return str.toString();
    }

    public String getSchema() {
        StringBuilder str = new StringBuilder();
        str.append("Table [");
        str.append(this.name);
        str.append("], MetaVerion: ");
        str.append(this.metaVersion);
        str.append(", Consistency [");
        str.append(getConsistencyType());
        str.append("] , families:[");
        // An empty family list is shown as SYS. Both branches append at least one comma, so the
        // trim below always removes one: families f1 and f2 give "families:[f1,f2]".
        if (this.families.isEmpty()) {
            str.append("SYS");
            str.append(",");
        } else {
            for (ColumnFamilyDescriptor f : this.families) {
                str.append(f.toString());
                str.append(",");
            }
        }
        str.setLength(str.length() - 1); // Remove the last ','
        str.append("], PK:");
        str.append(this.pkColumns == null ? 0 : this.pkColumns.size());
        str.append("[");
        if (this.pkColumns != null && !this.pkColumns.isEmpty()) {
            for (PrimaryKeySchema pks : this.pkColumns) {
                str.append(pks.toString());
                str.append(",");
            }
            // The trim only runs when a comma was appended. The nonPK trim below behaves the
            // same way.
            str.setLength(str.length() - 1); // Remove the last ','
        }
        str.append("], nonPK:");
        str.append(this.nonPkColumns == null ? 0 : this.nonPkColumns.size());
        str.append("[");
        if (this.nonPkColumns != null && !this.nonPkColumns.isEmpty()) {
            for (ColumnSchema cs : this.nonPkColumns) {
                str.append(cs.toString());
                str.append(",");
            }
            str.setLength(str.length() - 1); // Remove the last ','
        }
        str.append("]");
        return str.toString();
    }

    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(getSchema());
        str.append(",");
        str.append(getIndexDescription());
        str.append(", TABLE_ATTR: ");
        str.append(this.tableAttributes.toString());
        str.append(", FAMILY_ATTR: ");
        str.append(this.familyAttributes.toString());
        return str.toString();
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj == null) || !(obj instanceof LindormTableDescriptor)) {
            return false;
        }
        LindormTableDescriptor other = (LindormTableDescriptor) obj;

        // Objects.equals makes a null list unequal to an empty one, even though getSchema prints
        // both as 0 columns. Elements compare through their own equals, so tables whose keys
        // differ only in length, scale or the hashed flag are still equal here.
        if (!Objects.equals(this.pkColumns, other.pkColumns)) {
            return false;
        }
        if (!Objects.equals(this.nonPkColumns, other.nonPkColumns)) {
            return false;
        }
        // The name and metaVersion must also match, through compareTo.
        if (compareTo((LindormTableDescriptor) obj) != 0) {
            return false;
        }
        return true;
    }

    public int compareTo(LindormTableDescriptor other) {
        int result = 0;

        // A null name sorts before a set one, and two null names fall through to the metaVersion
        // comparison.
        if (this.name == null) {
            result = other.name == null ? 0 : -1;
        } else {
            result = this.name.compareTo(other.name);
        }

        if (result == 0) {
            // Versions are compared by subtraction: the same name with versions 3 and 5 gives -2.
            result = this.metaVersion - other.metaVersion;
        }

        return result;
    }

    public void setIndexes(List<LindormIndexDescriptor> indexes) {
        this.indexes = indexes;
    }

    public void setIndexNames(List<String> indexNames) {
        this.indexNames = indexNames;
    }

    public void setIndexIds(Map<Byte, String> indexIds) {
        this.indexIds = indexIds;
    }

    public void setSilenceIndex(Map<String, SilenceIndex> silenceIndexs) {
        this.silenceIndexs = silenceIndexs;
    }

    @Override
    public void setFamilyAttributes(byte[] familyName, String name, String value) throws IllegalRequestException {
        // Unlike a pipe, any family in the list can be changed, with no per-family restrictions.
        ColumnFamilyDescriptor desc = getFamily(familyName);
        if (desc == null) {
            throw new IllegalRequestException("Unknown family name " + Bytes.toStringBinary(familyName));
        }
        desc.getFamilyAttributes().setAttribute(name, value);
    }
}

/*
 * Singleton registry of twenty LDataType singletons, kept ordered by the ordinal of their client
 * DataType so an enum value can index straight into orderedTypes. The constructor also builds the
 * Java-class map behind getTypeByClass. That map skips accumulator and unsigned types and sends
 * byte-array types to LVarbinary. Nothing is modified after construction, and getTypes and
 * getOrderedTypes hand out the internal collections themselves.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.CollectionUtils;
import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.exception.IllegalDataException;
import com.alibaba.lindorm.client.exception.LindormException;
import com.alibaba.lindorm.client.schema.DataType;

import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class LDataTypeFactory
{
    public static final LDataTypeFactory INSTANCE = new LDataTypeFactory();

    private final SortedSet<LDataType> types;

    private final LDataType[] orderedTypes;

    private final Map<Class, LDataType> classToDataType;

    private LDataTypeFactory()
    {
        // The comparator looks only at ordinals, so two types with equal ordinals count as
        // duplicates and the TreeSet keeps the first one added.
        types = new TreeSet<LDataType>(new Comparator<LDataType>()
        {
            @Override
            public int compare(LDataType t1, LDataType t2)
            {
                int x = t1.getOrdinal();
                int y = t2.getOrdinal();
                return (x < y ? -1 : (x == y ? 0 : 1));
            }
        });

        types.add(LByte.INSTANCE);
        types.add(LBoolean.INSTANCE);
        types.add(LShort.INSTANCE);
        types.add(LInteger.INSTANCE);
        types.add(LLong.INSTANCE);
        types.add(LFloat.INSTANCE);
        types.add(LDouble.INSTANCE);
        types.add(LString.INSTANCE);
        types.add(LVarbinary.INSTANCE);
        types.add(LBinary.INSTANCE);
        types.add(LDecimal.INSTANCE);
        types.add(LUnsignedByte.INSTANCE);
        types.add(LUnsignedShort.INSTANCE);
        types.add(LUnsignedInteger.INSTANCE);
        types.add(LUnsignedLong.INSTANCE);
        types.add(LUnsignedFloat.INSTANCE);
        types.add(LUnsignedDouble.INSTANCE);
        types.add(LEncodedVarbinary.INSTANCE);
        types.add(LAccLong.INSTANCE);
        types.add(LAccDouble.INSTANCE);

        // An array position equals the type's ordinal only if the registered ordinals run from 0
        // to n-1 without gaps; getTypeInstance relies on that.
        orderedTypes = types.toArray(new LDataType[types.size()]);
        classToDataType = CollectionUtils.newHashMapWithExpectedSize(types.size());

        for (LDataType type : orderedTypes)
        {
            // Accumulator types get no class entry, so getTypeByClass never returns them.
            if (type == LAccLong.INSTANCE || type == LAccDouble.INSTANCE)
            {
                continue;
            }
            // All byte-array types map to LVarbinary, and unsigned types get no entry. When two
            // remaining types share a Java class, the later one in ordinal order overwrites the
            // earlier.
            if (DataTypeUtils.isBytesType(type.getClientType()))
            {
                classToDataType.put(type.getJavaClass(), LVarbinary.INSTANCE);
            }
            else if (!DataTypeUtils.isUnsignedType(type.getClientType()))
            {
                classToDataType.put(type.getJavaClass(), type);
            }
        }
    }

    public Set<LDataType> getTypes()
    {
        return types;
    }

    public LDataType[] getOrderedTypes()
    {
        return orderedTypes;
    }

    public LDataType getTypeInstance(DataType type)
    {
        // There is no bounds check, so an ordinal past the array end throws
        // ArrayIndexOutOfBoundsException.
        return this.orderedTypes[type.ordinal()];
    }

    public DataType getClientTypeByOrdinal(int ordinal) throws IllegalDataException
    {
        DataType[] clientTypes = DataType.values();
        // Unlike getTypeInstance, this range-checks the ordinal and reports failure as
        // IllegalDataException.
        if (ordinal < 0 || ordinal >= clientTypes.length)
        {
            throw new IllegalDataException("Unknown data type " + ordinal);
        }
        return clientTypes[ordinal];
    }

    public LDataType getTypeByClass(Class clazz) throws LindormException
    {
        LDataType type = classToDataType.get(clazz);
        // A class with no map entry raises LindormException.
        if (type == null)
        {
            throw new LindormException("Unknown data type " + clazz.getSimpleName());
        }
        return type;
    }

    public String dumpOrderedTypes()
    {
        StringBuilder ret = new StringBuilder();
        for (LDataType t : orderedTypes)
        {
            // Each line reads "ordinal name", which shows whether the ordinals line up with the
            // array positions.
            ret.append(t.getOrdinal());
            ret.append(" ");
            ret.append(t.getName());
            ret.append("\n");
        }
        return ret.toString();
    }
}

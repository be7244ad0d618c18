/*
 * Singleton double type for the ACC_DOUBLE client type that keeps LDouble's behaviour except for
 * which targets it can be cast to.
 */
package com.alibaba.lindorm.client.core.types;

import com.alibaba.lindorm.client.core.utils.DataTypeUtils;
import com.alibaba.lindorm.client.schema.DataType;

/**
 * DataType for Acc Double.
 *
 */
public class LAccDouble extends LDouble
{
    public static final LAccDouble INSTANCE = new LAccDouble();

    private LAccDouble()
    {
        super(DataType.ACC_DOUBLE);
    }

    @Override
    public boolean isCastableTo(LDataType targetType)
    {
        // A cast is allowed only when the target is a real-number type and is also one of these
        // three singletons.
        return (targetType instanceof LRealNumberType &&
                DataTypeUtils.equalsAny(targetType, LDouble.INSTANCE, LDecimal.INSTANCE, LAccDouble.INSTANCE));
    }
}

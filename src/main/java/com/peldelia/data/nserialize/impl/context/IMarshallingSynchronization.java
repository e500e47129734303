/*
 * Deferred marshalling step: its recorded depth and the work to replay.
 */
package com.peldelia.data.nserialize.impl.context;

import com.peldelia.ext.data.nserialize.context.IMarshallingContext;

public interface IMarshallingSynchronization{
    int getObjectDepth();
    void run(IMarshallingContext context);
}

/*
 * Gives Conversion implementations a common cast entry point that checks the buffer and position,
 * then calls the subclass's doCast. Any failure doCast throws comes back as a ClassCastException
 * carrying the original message. slice helps subclasses read from an offset with a chosen byte
 * order.
 */
package com.game.resource;

import com.game.cache.Conversion;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AbstractConversion<T> implements Conversion<T> {

    @Override
    public T cast(ByteBuffer input, int position)
            throws ClassCastException {
        // A position equal to the limit passes, leaving an empty range for doCast.
        if(input == null || position < 0 || input.limit() < position)
            throw new ClassCastException();

        try{
            return doCast(input,position);
        }catch (Throwable t) {
            throw new ClassCastException(t.getMessage());
        }
    }

    protected abstract T doCast(ByteBuffer input, int position) throws Throwable;

    protected ByteBuffer slice(ByteBuffer buffer, int position, ByteOrder order) throws Throwable{
        // The source buffer's position moves to the offset as a side effect.
        return ((ByteBuffer) ((Buffer) buffer).position(position)).slice().order(order);
    }

}

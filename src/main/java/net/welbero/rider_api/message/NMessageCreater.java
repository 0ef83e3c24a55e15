/*
 * Frames every INMessage as its class name followed by the message's own bytes. On receipt it
 * loads that class, reads the tagged value block and calls the first declared constructor whose
 * parameters fit. The block is a VarInt count and then, per value, a one-byte tag and its payload,
 * so writeValues and readValues must keep the same tag numbers and payload order. AllPackt is
 * matched first because it appends its own fields after the inner values. handle runs the message
 * directly, without scheduling it elsewhere.
 */
package net.welbero.rider_api.message;

import java.lang.reflect.Constructor;
import java.util.UUID;
import java.util.function.Supplier;

import net.welbero.rider_api.interfaces.message.INMessage;
import net.welbero.rider_api.message.ex_message.AllPackt;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

/**
 * The channel message that carries any {@link INMessage}, both directions: the message's class name, then what
 * its toBytes writes. The receiving side rebuilds the message from the name and the values block.
 */
public class NMessageCreater {
    private final INMessage message;

    public NMessageCreater(INMessage message) {
        this.message = message;
    }

    public INMessage getMessage() {
        return message;
    }

    public static void encode(NMessageCreater msg, FriendlyByteBuf buf) {
        // Class.forName on the other side needs this full binary name, so a message class must
        // have the same name and package on both sides.
        buf.m_130070_(msg.message.getClass().getName());
        msg.message.toBytes(buf);
    }

    public static NMessageCreater decode(FriendlyByteBuf buf) {
        String name = buf.m_130277_();
        if (name.equals(AllPackt.class.getName())) {
            // AllPackt writes the inner message's values first, then the inner class name, source and flag.
            Object[] values = readValues(buf);
            String clazz = buf.m_130277_();
            int sourceId = buf.readInt();
            boolean includeSender = buf.readBoolean();
            // The inner message is rebuilt from its own class name before wrapping, so it must
            // pass the same checks in create.
            return new NMessageCreater(new AllPackt(clazz, create(clazz, values), sourceId, includeSender));
        }
        return new NMessageCreater(create(name, readValues(buf)));
    }

    public static void handle(NMessageCreater msg, Supplier<NetworkEvent.Context> context) {
        // run sees the context before it is marked handled; if run throws, the packet is never
        // marked.
        msg.message.run(context.get());
        context.get().setPacketHandled(true);
    }

    /** Builds the named INMessage through its constructor that takes these values. */
    static INMessage create(String name, Object[] values) {
        try {
            // initialize false keeps static initializers from running until the class is confirmed
            // to be an INMessage.
            Class<?> cls = Class.forName(name, false, NMessageCreater.class.getClassLoader());
            if (!INMessage.class.isAssignableFrom(cls)) throw new IllegalArgumentException("Not an INMessage: " + name);
            // The first fitting constructor wins, and getDeclaredConstructors has no specified
            // order, so a message class needs exactly one constructor that fits its written
            // values.
            for (Constructor<?> c : cls.getDeclaredConstructors()) {
                if (accepts(c.getParameterTypes(), values)) {
                    c.setAccessible(true);
                    return (INMessage) c.newInstance(values);
                }
            }
            // Reached when no constructor matches in count and types, for example an int field
            // written as a Long.
            throw new IllegalArgumentException("No constructor of " + name + " takes the values it wrote");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Can't rebuild message " + name, e);
        }
    }

    private static boolean accepts(Class<?>[] params, Object[] values) {
        if (params.length != values.length) return false;
        for (int i = 0; i < params.length; i++) {
            // Primitive parameters are boxed for the instance check, so an int parameter accepts
            // an Integer value but not a Long or a Short.
            Class<?> p = params[i].isPrimitive() ? java.lang.invoke.MethodType.methodType(params[i]).wrap().returnType() : params[i];
            // A null value fits any reference parameter but never a primitive one, which could not
            // take it.
            if (values[i] == null ? params[i].isPrimitive() : !p.isInstance(values[i])) return false;
        }
        return true;
    }

    public static void writeValues(FriendlyByteBuf buf, Object... values) {
        buf.m_130130_(values.length);
        for (Object v : values) {
            if (v == null) buf.writeByte(0);
            else if (v instanceof Integer i) { buf.writeByte(1); buf.writeInt(i); }
            else if (v instanceof Long l) { buf.writeByte(2); buf.writeLong(l); }
            else if (v instanceof Float f) { buf.writeByte(3); buf.writeFloat(f); }
            else if (v instanceof Double d) { buf.writeByte(4); buf.writeDouble(d); }
            else if (v instanceof Boolean b) { buf.writeByte(5); buf.writeBoolean(b); }
            else if (v instanceof Byte b) { buf.writeByte(6); buf.writeByte(b); }
            else if (v instanceof Short s) { buf.writeByte(7); buf.writeShort(s); }
            else if (v instanceof Character c) { buf.writeByte(8); buf.writeChar(c); }
            else if (v instanceof String s) { buf.writeByte(9); buf.m_130070_(s); }
            else if (v instanceof UUID u) { buf.writeByte(10); buf.m_130077_(u); }
            else if (v instanceof ResourceLocation r) { buf.writeByte(11); buf.m_130085_(r); }
            else if (v instanceof BlockPos p) { buf.writeByte(12); buf.writeInt(p.m_123341_()); buf.writeInt(p.m_123342_()); buf.writeInt(p.m_123343_()); }
            else if (v instanceof Vec3 p) { buf.writeByte(13); buf.writeDouble(p.f_82479_); buf.writeDouble(p.f_82480_); buf.writeDouble(p.f_82481_); }
            else if (v instanceof Enum<?> e) { buf.writeByte(14); buf.m_130070_(e.getDeclaringClass().getName()); buf.m_130070_(e.name()); }
            else throw new IllegalArgumentException("autoWriteAll can't write a " + v.getClass().getName());
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object[] readValues(FriendlyByteBuf buf) {
        Object[] values = new Object[buf.m_130242_()];
        for (int i = 0; i < values.length; i++) {
            // Tags must follow writeValues' numbering; a tag read out of step with its payload
            // makes the rest of the block misread or throw.
            byte type = buf.readByte();
            values[i] = switch (type) {
                case 0 -> null;
                case 1 -> buf.readInt();
                case 2 -> buf.readLong();
                case 3 -> buf.readFloat();
                case 4 -> buf.readDouble();
                case 5 -> buf.readBoolean();
                case 6 -> buf.readByte();
                case 7 -> buf.readShort();
                case 8 -> buf.readChar();
                case 9 -> buf.m_130277_();
                case 10 -> buf.m_130259_();
                case 11 -> buf.m_130281_();
                // Java evaluates arguments left to right, so the three ints come back as x, y and
                // z in the order written.
                case 12 -> new BlockPos(buf.readInt(), buf.readInt(), buf.readInt());
                case 13 -> new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
                case 14 -> {
                    // Sent as the declaring class name, so a constant with its own body still
                    // resolves through its base enum class.
                    String enumClass = buf.m_130277_();
                    try {
                        Class cls = Class.forName(enumClass, false, NMessageCreater.class.getClassLoader());
                        // The raw Class lets Enum.valueOf take a class loaded by name, and the
                        // isEnum check stops a non-enum name before valueOf is reached.
                        if (!cls.isEnum()) throw new IllegalArgumentException("Not an enum: " + enumClass);
                        yield Enum.valueOf(cls, buf.m_130277_());
                    } catch (ClassNotFoundException e) {
                        throw new IllegalArgumentException("Unknown enum " + enumClass, e);
                    }
                }
                default -> throw new IllegalArgumentException("Unknown value type " + type);
            };
        }
        return values;
    }
}

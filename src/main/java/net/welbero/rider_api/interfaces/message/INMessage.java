/*
 * Contract for messages carried by NMessageCreater: toBytes writes the payload and run handles it
 * with the receiver's network context. Decoding reads back exactly one value block, so toBytes
 * must make a single autoWriteAll call and no other writes.
 */
package net.welbero.rider_api.interfaces.message;

import net.welbero.rider_api.message.NMessageCreater;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * A message of the mod's network, sent inside {@link NMessageCreater}. It has no constructor that reads bytes:
 * the receiving side rebuilds it from its class name and the values its {@link #toBytes} wrote with
 * {@link #autoWriteAll}, through the constructor that takes those values in that order.
 */
public interface INMessage {
    void toBytes(FriendlyByteBuf buffer);

    void run(NetworkEvent.Context context);

    /**
     * Writes the values as one block that says its own length and each value's type: Integer, Long, Float,
     * Double, Boolean, Byte, Short, Character, String, UUID, ResourceLocation, BlockPos, Vec3, an enum constant or
     * null.
     */
    static void autoWriteAll(FriendlyByteBuf buffer, Object... values) {
        NMessageCreater.writeValues(buffer, values);
    }
}

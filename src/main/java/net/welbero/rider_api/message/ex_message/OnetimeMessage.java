/*
 * Sends only a class name. The receiver builds a fresh instance of that class with its own player
 * and calls use, so no state of the sender's object crosses the network.
 */
package net.welbero.rider_api.message.ex_message;

import net.welbero.rider_api.help.GJ;
import net.welbero.rider_api.interfaces.message.INMessage;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.NetworkEvent;

/** Runs a one-time script: creates the named GJ subclass for the receiving player and calls its use method */
public class OnetimeMessage implements INMessage{
    final String name;

    GJ onetime;
    public OnetimeMessage(GJ onetime){
        this.name = onetime.getClass().getName();
    }

    public OnetimeMessage(String name){
        this.name = name;
    }

    @Override
    public void toBytes(FriendlyByteBuf buffer) {
        INMessage.autoWriteAll(buffer, name);
    }

    @Override
    public void run(NetworkEvent.Context context) {
        // Both the lookup and use run through enqueueWork; any failure surfaces there as a
        // RuntimeException.
        context.enqueueWork(() -> getOnetime(name, GJ.Easy.getPlayer(context)).use());
    }

    private static GJ getOnetime(String name, Player player){
        try{
            // initialize=false: Avoid running static initializers (e.g., of client-only classes) before the type is checked
            final Class<?> cls = Class.forName(name, false, OnetimeMessage.class.getClassLoader());
            // Only accept subclasses of GJ, rejecting arbitrary classes such as Runtime
            if (!GJ.class.isAssignableFrom(cls)) {
                throw new IllegalArgumentException("Not a GJ: " + name);
            }
            // The class must declare a constructor taking exactly one Player that reflection can
            // reach; otherwise getDeclaredConstructor or newInstance throws and the error is
            // wrapped below.
            return (GJ) cls.getDeclaredConstructor(Player.class).newInstance(player);
        }catch (Throwable e){
            throw new RuntimeException(e);
        }
    }
}

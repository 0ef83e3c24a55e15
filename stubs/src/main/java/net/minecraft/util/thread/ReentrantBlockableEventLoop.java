// Stand-in for Minecraft's ReentrantBlockableEventLoop: the base of the client; the stand-in runs no task queue.
package net.minecraft.util.thread;

public abstract class ReentrantBlockableEventLoop<R extends Runnable> {
    public ReentrantBlockableEventLoop(String name) {}
}

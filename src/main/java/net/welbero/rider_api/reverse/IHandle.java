/*
 * Declares a single no-argument init hook for implementers to supply.
 */
package net.welbero.rider_api.reverse;

public interface IHandle {

    void init();

}

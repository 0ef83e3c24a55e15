/*
 * Declares a single no-argument back method for implementers to supply.
 */
package net.welbero.rider_api.reverse.common;

public interface IBacker {

    void back();

}

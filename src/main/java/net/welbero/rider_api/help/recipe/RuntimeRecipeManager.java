/*
 * Declares a class with no fields, methods or state.
 */
package net.welbero.rider_api.help.recipe;

public class RuntimeRecipeManager {

}

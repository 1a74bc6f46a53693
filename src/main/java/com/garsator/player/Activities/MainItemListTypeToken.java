/*
 * Gson type token Main.loadList uses to parse the items list.
 */
package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class MainItemListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
}

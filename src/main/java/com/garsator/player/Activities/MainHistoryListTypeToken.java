/*
 * Gson type token Main.loadList uses to parse the history list.
 */
package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.reflect.TypeToken;

class MainHistoryListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {}

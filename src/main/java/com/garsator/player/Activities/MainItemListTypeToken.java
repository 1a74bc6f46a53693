package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TypeHolder;

/**
 * Gson type for the saved list: a list of string-keyed maps.
 */
class MainItemListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
}

package com.garsator.player.Activities;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.TypeHolder;

/**
 * Gson type for a list of string-keyed maps.
 */
class ItemListTypeToken extends TypeHolder<ArrayList<HashMap<String, Object>>> {
}

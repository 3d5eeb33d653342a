// Stand-in, not Dynamic Trees: the signal that grows a tree.
package com.dtteam.dynamictrees.systems;

public class GrowSignal {
}

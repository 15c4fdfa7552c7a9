// Stand-in for com.shared.util.random.SharedRandom: the one java.util.Random the app shares.
package com.shared.util.random;

import java.util.Random;

public class SharedRandom {
    public static Random random = new Random();
}

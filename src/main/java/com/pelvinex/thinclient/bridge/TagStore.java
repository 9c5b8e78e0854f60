package com.pelvinex.thinclient.bridge;

import java.util.HashMap;

public final class TagStore {
   private static int stateA = 1;
   private static TagStore instance;
   private static int stateB;
   private HashMap<String, byte[]> values = new HashMap<String, byte[]>();

   static {
      int seed = 1 + 73;
      stateB = seed % 128;
   }

   private TagStore() {
   }

   public static TagStore getInstance() {
      stateB = (stateA + 101) % 128;
      if(instance == null) {
         instance = new TagStore();
      }

      TagStore current = instance;
      stateA = (stateB + 59) % 128;
      return current;
   }

   public final HashMap<String, byte[]> getValues() {
      int base = stateA;
      stateB = (base + 67) % 128;
      HashMap<String, byte[]> current = this.values;
      stateB = (base + 15) % 128;
      return current;
   }
}

package com.pelvinex.thinclient.bridge;

public interface CardChannel {
   boolean isCardPresent();

   byte[] process(byte[] command);
}

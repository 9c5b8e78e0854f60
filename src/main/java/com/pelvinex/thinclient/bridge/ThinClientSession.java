package com.pelvinex.thinclient.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewConfiguration;

import com.text.cipher.CharPairCipher;
import com.pelvinex.vac.tc.VACThinClient;
import com.pelvinex.vac.tc.emvconverter.EmvReader;
import com.pelvinex.vac.tc.emvconverter.Transaction;
import com.pelvinex.vac.tc.emvconverter.Utils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ThinClientSession {
   public static int keyOffset = 0;
   private static byte[] decodeTable;
   private static int stateX;
   private static int stateY;
   private static Context context;
   private static ThinClientSession instance;
   private static TransactionResult result;
   private static HashMap<String, TransactionStatus> statusMap;
   private static HashMap<String, CvmType> cvmMap;
   private CardChannel connection;

   static {
      initKeys();
      stateX = 0;
      stateY = 1;
      context = null;
      instance = null;
      result = null;
      statusMap = new HashMap<String, TransactionStatus>() {
         private static char keyA = '\uac48';
         private static char keyB = '\ua77a';
         private static char keyC = '\ud2b2';
         private static char keyD = '\uc124';
         private static int stateC = 1;
         private static int stateM;

         {
            this.put("COMPLETED", TransactionStatus.COMPLETED);
            this.put("TERMINATED", TransactionStatus.ABORTED);
            this.put(decodeLiteral("", 8 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)).intern(), TransactionStatus.UNKNOWN);
            this.put("TRYAGAIN", TransactionStatus.SELECTAGAIN);
            this.put("TRYNEXT", TransactionStatus.TRYNEXT);
         }

         // Decodes the string two chars at a time with the four key chars.
         private static String decodeLiteral(String encoded, int length) {
            int counter = stateC + 25;
            stateM = counter % 128;
            if(counter % 2 != 0) {
               throw new NullPointerException();
            }

            char[] chars = encoded != null ? encoded.toCharArray() : null;
            char[] decoded = new char[chars.length];
            char[] pair = new char[2];

            for(int i = 0; i < chars.length; i += 2) {
               stateC = (stateM + 45) % 128;
               pair[0] = chars[i];
               pair[1] = chars[i + 1];
               CharPairCipher.decrypt(pair, keyD, keyC, keyA, keyB);
               decoded[i] = pair[0];
               decoded[i + 1] = pair[1];
            }

            return new String(decoded, 0, length);
         }
      };
      cvmMap = new HashMap<String, CvmType>() {
         {
            this.put("CVMNotRequired", CvmType.CVM_NOT_REQUIRED);
            this.put("CVMSignature", CvmType.SIGNATURE);
            this.put("CVMOnlinePIN", CvmType.ONLINE_PIN);
            this.put("CVMDeclined", CvmType.CVM_DECLINED);
         }
      };
      int counter = stateX + 113;
      stateY = counter % 128;
   }

   private ThinClientSession(Context appContext) {
      context = appContext;

      try {
         VACThinClient.getInstance().init(appContext, "", "", null);
         new HashMap<>().put(Utils.shortToString((short)-8446), TerminalConfig.getConfig());
      } catch (Exception e) {
         try {
            byte offset = (byte)(keyOffset - 5);
            Method method = Throwable.class.getMethod(decodeString(offset, offset, offset), new Class[0]);
            method.invoke(e, new Object[0]);
         } catch (Throwable failure) {
            Throwable cause = failure.getCause();
            if(cause != null) {
               throw sneakyThrow(cause);
            }

            throw sneakyThrow(failure);
         }
      }
   }

   public static ThinClientSession getInstance(Context appContext) {
      int counter = stateX + 49;
      stateY = counter % 128;
      if(instance == null) {
         instance = new ThinClientSession(appContext);
         counter = stateY + 113;
         stateX = counter % 128;
      }

      return instance;
   }

   public static CardChannel getConnection(ThinClientSession session) {
      int base = stateY;
      stateX = (base + 101) % 128;
      CardChannel channel = session.connection;
      stateX = (base + 113) % 128;
      return channel;
   }

   public static TransactionResult getResult() {
      int base = stateX;
      stateY = (base + 77) % 128;
      TransactionResult current = result;
      stateY = (base + 97) % 128;
      return current;
   }

   public static ThinClientSession getInstance() {
      int counter = (stateY + 91) % 128;
      stateX = counter;
      ThinClientSession current = instance;
      stateY = (counter + 3) % 128;
      return current;
   }

   public final TransactionResult runTransaction(CardChannel channel) {
      this.connection = channel;
      HashMap<String, byte[]> values = TagStore.getInstance().getValues();
      result = TransactionResult.getInstance();
      result.reset();

      try {
         Transaction transaction = new Transaction();
         transaction.amount = Utils.getHexString(values.get(Utils.shortToString((short)-24830)));
         transaction.transactionType = transactionTypeOf(values);
         transaction.emvReader = new CardReaderAdapter();
         if(values.get(Utils.shortToString((short)-8447)) == null) {
            stateX = (stateY + 77) % 128;
            values.put(Utils.shortToString((short)-8447), new byte[]{-103, -103, -103, -103, -103, -103});
         }

         VACThinClient client = VACThinClient.getInstance();
         Context appContext = context;
         ThinClientCallback callback = new ThinClientCallback();
         ArrayMap tlvMap = new ArrayMap<>();
         Iterator<Map.Entry<String, byte[]>> iterator = values.entrySet().iterator();
         stateX = (stateY + 47) % 128;
         while(iterator.hasNext()) {
            stateY = (stateX + 113) % 128;
            Map.Entry<String, byte[]> entry = iterator.next();
            tlvMap.put(entry.getKey(), entry.getValue());
         }

         client.startTransaction(appContext, transaction, callback, tlvMap);
         String cvmTag = Utils.shortToString((short)-8445);
         String cvm = transaction.cvm;
         byte[] cvmTlv;
         if(cvm == null) {
            cvmTlv = null;
         } else {
            cvmTlv = Utils.toTlv(cvmTag, new byte[]{cvmMap.get(cvm).getCode()});
            stateY = (stateX + 39) % 128;
         }

         transaction.resultTlv.put(cvmTag, cvmTlv);
         String tag = Utils.shortToString((short)-8447);
         transaction.resultTlv.put(tag, TagStore.getInstance().getValues().get(tag));
         result.setResultTlv(transaction.resultTlv);
         result.setStatus(statusMap.get(transaction.finalStatus));
      } catch (Exception e) {
         result = TransactionResult.getInstance();
         result.setStatus(TransactionStatus.ABORTED);

         try {
            byte offset = (byte)(keyOffset - 5);
            Method method = Throwable.class.getMethod(decodeString(offset, offset, offset), new Class[0]);
            method.invoke(e, new Object[0]);
         } catch (Throwable failure) {
            Throwable cause = failure.getCause();
            if(cause != null) {
               throw sneakyThrow(cause);
            }

            throw sneakyThrow(failure);
         }
      }

      VACThinClient.getInstance().clearInternalData();
      return result;
   }

   // Maps the first byte of the transaction type value: 0x00 is a payment, 0x20 a refund.
   private static String transactionTypeOf(HashMap<String, byte[]> values) {
      byte[] typeValue = values.get(Utils.shortToString((short)156));
      if(typeValue == null) {
         typeValue = values.get(Utils.trimLeadingZero(Utils.shortToString((short)156)));
      }

      String type = null;
      if(typeValue != null) {
         int base = stateX;
         int counter = base + 97;
         stateY = counter % 128;
         if(counter % 2 == 0) {
            throw new NullPointerException();
         }

         if(typeValue.length > 0) {
            byte first = typeValue[0];
            if(first != 0) {
               if(first == 32) {
                  type = "Refund";
               }
            } else {
               stateY = (base + 91) % 128;
               type = "Payment";
            }

            return type;
         }
      }

      return null;
   }

   // Rebuilds a string byte by byte by subtracting deltas taken from the decode table.
   private static String decodeString(int start, byte length, short seed) {
      int size = length * 3 + 15;
      byte[] table = decodeTable;
      int value = 112 - seed * 4;
      int index = start * 2 + 4;
      byte[] decoded = new byte[size];
      int position = 0;
      if(table == null) {
         value = index - size;
         index++;
      }

      while(true) {
         decoded[position] = (byte)value;
         if(++position == size) {
            return new String(decoded, 0);
         }

         byte delta = table[index];
         index++;
         value -= delta;
      }
   }

   public static void initKeys() {
      decodeTable = new byte[0];
      keyOffset = 5;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }

   public final class CardReaderAdapter extends EmvReader {
      private static int counterA;
      private static int stateB = 1;
      private ThinClientSession session;

      private CardReaderAdapter() {
         this.session = ThinClientSession.this;
      }

      @Override
      public final int getActiveInterface() {
         int base = counterA;
         stateB = (base + 27) % 128;
         stateB = (base + 53) % 128;
         return 1;
      }

      @Override
      public final int getInterfaceType() {
         int counter = (stateB + 15) % 128;
         counterA = counter;
         stateB = (counter + 13) % 128;
         return 1;
      }

      @Override
      public final boolean isCardPresent() {
         counterA = (stateB + 107) % 128;
         boolean cardPresent = ThinClientSession.getConnection(this.session).isCardPresent();
         counterA = (stateB + 29) % 128;
         return cardPresent;
      }

      @Override
      public final byte[] sendAndReceive(byte[] command) {
         counterA = (stateB + 111) % 128;
         ThinClientSession.getResult().addCommand(command);
         byte[] response = ThinClientSession.getConnection(this.session).process(command);
         ThinClientSession.getResult().addResponse(response);
         counterA = (stateB + 35) % 128;
         return response;
      }

      @Override
      public final boolean start() {
         int counter = (counterA + 83) % 128;
         stateB = counter;
         counterA = (counter + 53) % 128;
         return true;
      }

      @Override
      public final void sendCancel() {
         stateB = (counterA + 31) % 128;
      }

      @Override
      public final void stop() {
         stateB = (counterA + 59) % 128;
      }

      @Override
      public final void updateActivity(Activity activity) {
         stateB = (counterA + 101) % 128;
      }
   }

   public final class ThinClientCallback implements VACThinClient.TransactionCallback {
      private static int stateA;
      private static int stateB = 1;

      private ThinClientCallback() {
      }

      @Override
      public final void onCVM(int code, Transaction transaction) {
         stateA = (stateB + 107) % 128;
      }

      @Override
      public final void onComplete(int code, Transaction transaction) {
         stateB = (stateA + 49) % 128;
      }

      @Override
      public final void onFailure(int code, Transaction transaction) {
         int counter = stateB + 51;
         stateA = counter % 128;
         if(counter % 2 != 0) {
            throw new NullPointerException();
         }
      }

      @Override
      public final void onProgress(int code, Transaction transaction) {
         stateB = (stateA + 5) % 128;
      }
   }
}

package unnamed;

public abstract class SharedSchedulers {
  /**
   * All three are built once, during class initialization, in the order shown.
   */
  public static final LazyValue primaryScheduler;
  
  public static final LazyValue secondaryScheduler;
  
  public static final LazyValue tertiaryScheduler;
  
  static {
    CursorUtil.create(new LazyFactory(4));
    primaryScheduler = CursorUtil.create(new LazyFactory(1));
    secondaryScheduler = CursorUtil.create(new LazyFactory(2));
    // The read makes sure StaticFlags is initialized before the last value is created.
    int flags = StaticFlags.value;
    tertiaryScheduler = CursorUtil.create(new LazyFactory(3));
  }
}

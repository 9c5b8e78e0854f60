package unnamed;

/**
 * Adds requestFusion, which takes a requested mode and returns an int, to FusionSource.
 */
public interface FusionRequester extends FusionSource {
    int requestFusion(int mode);
}

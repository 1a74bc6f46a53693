package unnamed;

/**
 * The state of a view being adjusted.
 */
public class ViewState {
}

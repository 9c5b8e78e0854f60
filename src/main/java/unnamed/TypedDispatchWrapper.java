/*
 * Operator that, when handed a receiver, wraps it according to kind and attaches the wrapper to
 * its source, which must be an EventStream.
 */
package unnamed;

public final class TypedDispatchWrapper extends UpstreamOperator {
    public final int kind;
    public final Object payload;

    public TypedDispatchWrapper( EventSource source, Object payload, int kind )
    {
        super( source );
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void handle(EventReceiver buffer) {

        // Kind 0 treats payload as a Mapper and any other kind as an EventFilter. A payload of the
        // wrong type fails its cast.
        switch (kind)
        {
            case 0:
            {
                MappedReceiver mapped = new MappedReceiver(buffer, (Mapper) payload);
                ((EventStream) source).attach(mapped);
                break;
            }
            default:
            {
                FilteredReceiver filtered = new FilteredReceiver(buffer, (EventFilter) payload);
                ((EventStream) source).attach(filtered);
                break;
            }
        }
    }
}

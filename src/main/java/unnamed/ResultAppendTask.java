/*
 * Runnable that resolves one LongTriple through its ResultCollector and appends any non-null
 * result to the collector's results list, so the work can be queued and run later.
 */
package unnamed;

public final class ResultAppendTask implements Runnable
{
    public final int kind;
    public final ResultCollector owner;
    public final LongTriple input;

    public ResultAppendTask( ResultCollector owner, LongTriple input, int kind )
    {
        this.kind = kind;
        this.owner = owner;
        this.input = input;
    }

    @Override
    public final void run()
    {
        // Both branches do the same work, so kind does not change what run does. A null result
        // from resolve adds nothing.
        switch(kind)
        {
            case 0:
            {
                final ResultCollector owner = this.owner;
                ResolvedResult value = owner.resolve( input );
                if(value != null)
                {
                    owner.results.add( value );
                }
                break;
            }

            default:
            {
                final ResultCollector owner = this.owner;
                ResolvedResult value = owner.resolve( input );
                if(value != null)
                {
                    owner.results.add( value );
                }
                break;
            }
        }
    }
}

/*
 * Handles one named query request by passing it to a DelegateHandler that is created on first use
 * and reused afterwards. The request payload is attached to the shared context before handling.
 * Any exception is turned into an ErrorResponse whose code is looked up from the exception's
 * classification.
 */
package WelvoLix;

/**
 * A specialized QueryHandler that executes a given query.
 *
 */

class ExecutingQueryHandler extends BaseQueryHandler
{
    private DelegateHandler delegate;
    private final QueryConfig config;

    public ExecutingQueryHandler(ServiceContext context, String queryName,
            ServiceDef config, QueryConfig queryConfig)
    {
        super(context, queryName, config);
        this.config = queryConfig;
    }

    @Override
    protected Response execute(Request request)
    {
        if (null == delegate)
        {
            delegate = new DelegateHandler(this.context, this.logger);
        }
        // The payload is attached before delegation so the delegate sees it through the context.
        context.attach(request.getPayload());
        try
        {
            return delegate.handle(request);
        }
        catch (RuntimeException e)
        {
            // Runtime failures log the full formatted exception.
            ErrorCode errorCode = ErrorCode.registry.lookup(ErrorUtil
                    .classify(e));
            logger.log(0, queryName, ExceptionFormatter.format(e));
            return new ErrorResponse(context, errorCode);
        }
        catch (Exception e)
        {
            // Checked exceptions log only the error code's description.
            ErrorCode errorCode = ErrorCode.registry.lookup(ErrorUtil
                    .classify(e));
            logger.log(0, queryName, errorCode.getDescription());
            return new ErrorResponse(context, errorCode);
        }
    }
}

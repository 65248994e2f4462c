/*
 * Links errors into a chain. wrap builds a new node whose parent is the current node, so getParent
 * walks back from the latest error to the first. The message text is looked up from the error
 * code. toString appends the detail in brackets and the query on a new tab-indented line, each
 * only when non-empty.
 */
package WelvoLix;

class ErrorChain
{
	private int errorCode;
	private String detail;
	private SourceText query;
	private ErrorChain parent;

	public ErrorChain(SourceText query, String detail, int errorCode)
	{
		this(query, detail, null, errorCode);
	}

	private ErrorChain(SourceText query, String detail, ErrorChain parent, int errorCode)
	{
		this.query = query;
		this.detail = detail;
		this.parent = parent;
		this.errorCode = errorCode;
	}

	public int getErrorCode()
	{
		return errorCode;
	}

	public String getMessage()
	{
		return StringUtils.messageFor(this.errorCode);
	}

	/**
	 * Does not change this node. The returned node becomes the new head and points back to this
	 * one.
	 */
	public ErrorChain wrap(SourceText sQuery, String sErrorDetail, int nErrorCode)
	{
		return new ErrorChain(sQuery, sErrorDetail, this, nErrorCode);
	}

	public ErrorChain getParent()
	{
		return this.parent;
	}

	@Override
	public String toString()
	{
		String queryTxt =  this.query != null? this.query.toString() :  "";			
		String errTxt = getMessage();
		if (!StringUtils.isEmpty(this.detail))
			errTxt += (": [" + this.detail + "]");
		if(!StringUtils.isEmpty(queryTxt))
			errTxt += ("\r\n\t(query): " + queryTxt);		
			return errTxt;
	}
}

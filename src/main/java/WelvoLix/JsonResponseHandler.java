/*
 * Sends an endpoint's fields as one JSON body. Each field node is added under "/json/", as an
 * array when marked aggregate. A field whose value contains "#TEMP" is first replaced by a JSON
 * body built from a child query. For update actions the endpoint's current values are fetched and
 * added first. The body is then written through a ResultWriter, which commits as an update or an
 * insert according to the action type.
 */
package WelvoLix;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	Builds a JSON body from the endpoint's fields and writes it through a result
 *	writer as an insert or, for update actions, as an update.
 */
public class JsonResponseHandler extends BaseRequestHandler
{

	@Override
	public void process(RequestContext reqContext, RequestAction action, ResponseWriter rw) throws DriverException
	{
		// Runs first; endpoint, attributes, requestTemplate and handlerConfig are read only after
		// this call.
		initialize( reqContext, action, rw );
		Hashtable< String, TemplateNode > fieldMap = endpoint.getFieldMap();
		JsonBuilder jsonBuilder = new JsonBuilder();
		String localUrl = TaxJarSupport.getBaseUrl( reqContext ) + endpoint.getPath();
		if( action.getType() == Document.UPDATE )
		{
			// Current values go in before the field values, so the body holds both.
			appendEndpointValues( endpoint.getUpdateOptions(), jsonBuilder );
		}
		addProperties( reqContext, fieldMap, jsonBuilder );
		String repeatPath = attributes.get( "repeatElement" );
		requestTemplate.setRepeatElement( repeatPath );
		requestTemplate.setHandler( this );
		ResultWriter resultWriter = new ResultWriter( reqContext, localUrl, requestTemplate, handlerConfig );
		resultWriter.write( jsonBuilder.toString() );
		if( action.getType() == Document.UPDATE )
			resultWriter.commitUpdate();
		else
			resultWriter.commitInsert();
	}
	
	private void addProperties( RequestContext reqContext, Hashtable< String, TemplateNode > fieldMap, 
		JsonBuilder jsonBuilder ) throws DriverException
	{
		// Hashtable enumeration order is unspecified, so the order of fields in the body is not
		// fixed.
		Enumeration< String > fieldKeys = fieldMap.keys();
		while( fieldKeys.hasMoreElements() )
		{
			String key =  fieldKeys.nextElement();
			TemplateNode templateNode = fieldMap.get( key );
			String internalName = templateNode.getAttributes().getAttribute( "other:internalname" );
			// The "#TEMP" check ignores case. The node's value is overwritten in place with the
			// child JSON, so later reads of the node see the JSON.
			if( templateNode.getValue().toUpperCase().contains( "#TEMP" ) )
				templateNode.setValue( buildChildTable( reqContext, templateNode ) );
			if( StringUtils.toBoolean( templateNode.getAttributes().getAttribute( "other:aggregate" ), false ) )
				jsonBuilder.add( "/json/" + internalName, templateNode.getValue(), JsonValueType.ARRAY );
			else
				jsonBuilder.add( "/json/" + internalName, templateNode.getValue(), JsonValueType.VALUE );
		}
	}
	
	/**
	 * Runs the node's value as a query on tableName. Fields of record i that have a non-empty
	 * requestXPath go under "/json[i]/". If the query fails, its error is thrown, so nothing is
	 * sent.
	 */
	private String buildChildTable( RequestContext reqContext, TemplateNode templateNode ) throws DriverException
	{
		JsonBuilder jsonBuilder = new JsonBuilder();
		// The child table name comes from the node's attributes and supplies both the schema and
		// the query target.
		String tableName = templateNode.getAttributes().getAttribute( "other:childTable" );
		TableConfig childTableSchema = QueryRunner.loadSchema( reqContext.getSession(), tableName );
		Record[] childRecords;
		try
		{
			childRecords = QueryRunner.run( reqContext.getSession(), templateNode.getValue(), 
					templateNode.getParams(), tableName, false, true );
			for( int i = 0; i < childRecords.length; i++ )
			{
				Record crt = childRecords[i];
				for( String key : crt.getFieldNames() )
				{
					// Fields with no requestXPath are left out. Example: in record 2, a field
					// whose requestXPath is "amount" is added at "/json[2]/amount".
					if( !StringUtils.isEmpty ( childTableSchema.getAttribute( key, "other:requestXPath" ) ) )
						jsonBuilder.add( "/json[" + i +"]/" + childTableSchema.getAttribute( key, "other:requestXPath" ), 
								crt.getValue( key ), JsonValueType.VALUE );					
				}
			}
		} catch( Exception e )
		{
			throw e;
		}
		
		return jsonBuilder.toString();
	}
	
	@Override
	public void preprocess( RestRequest request ) throws DriverException{
		// Applies default settings with the value 1 before the request is processed.
		RequestUtil.applyDefaults(request, 1);
	}
	
	/**
	 * Requests the endpoint URL with optionNames appended after a slash, for example base +
	 * "orders" + "/" + "opts". The JSON response is read into records. Only the first resulting
	 * record is used. Its fields that appear in the aggregate field map are added as arrays and
	 * the rest as plain values.
	 */
	private void appendEndpointValues( String optionNames, JsonBuilder jsonBuilder ) throws DriverException 
	{
		String endPoint = TaxJarSupport.getBaseUrl( requestContext ) + attributes.get( "endpoint" ) + "/" + optionNames;
		ResponseReader collector = new ResponseReader();
		RequestMessage handle = TaxJarSupport.newJsonRequestWithHandler( requestContext, endPoint, ResponseHandlerType.JSON, collector );
		handle.execute();
		JobRunner runner = new JobRunner(new SettingsBuilder().build());
		Hashtable< String, String > fieldMap = TaxJarSupport.buildAggregateFieldMap( schema, 
				attributes.get( "repeatElement" ) );
		runner.setFieldMap( fieldMap );
		runner.setCollectAll( true );
		runner.setIgnoreErrors( false );
		// Errors are not ignored, so a failure while reading stops the method before anything is
		// added.
		runner.run( collector.getRecords(), attributes.get( "repeatElement" ) );
		Record record = runner.getResults().get( 0 );
		for( String fieldName : record.getFieldNames() )
		{
			if( fieldMap.containsValue( fieldName ) )
				jsonBuilder.add( "/json/"+ fieldName, record.getValue( fieldName ), JsonValueType.ARRAY );
			else
				jsonBuilder.add( "/json/"+ fieldName, record.getValue( fieldName ), JsonValueType.VALUE );
		}
			
	}
}

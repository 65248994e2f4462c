/*
 * Keeps local view definitions in a file and loads name and definition pairs lazily into the
 * inherited names and definitions arrays. Each create, alter or drop loads the arrays if needed,
 * rewrites the whole file from them, then clears them so the next load reads the file again. One
 * loader is cached per connection context.
 */
package WelvoLix;

import java.util.ArrayList;
import java.util.List;

class JsonViewsLoader extends AbstractViewStore implements ViewStore {
  
  private String source;
  private boolean valid;

  public static JsonViewsLoader getInstance(ConnectionContext ctx, String configFile)
  {
    InstanceCache cache = ctx.getInstanceCache();
    // On a cache hit the stored loader is returned and configFile is ignored.
    JsonViewsLoader instance = (JsonViewsLoader) cache.get("JSONViewsInstance");
    if (instance != null)
      return instance;
    instance = new JsonViewsLoader(ctx, configFile);
    cache.put("JSONViewsInstance", instance);
    return instance;
  }

  public JsonViewsLoader(ConnectionContext ctx, String configFile) {
    super(ctx);
    source = configFile;
    // A loader is valid only when a source path is given.
    if (StringUtils.isNotEmpty(source))
      valid = true;
    else
      valid = false;
  }

  @Override
  public boolean isValid() {
    return valid;
  }

  @Override
  protected void load() throws Exception
  {
    // Non-null arrays mean the store is already loaded; clearCache sets them back to null to force
    // a fresh read.
    if (names != null)
      return;
    if (StringUtils.isNotEmpty(source))
    {
      ViewFileReader cfg = new ViewFileReader(source, context.getCharset());
      try {
        cfg.open();
      } catch(Exception ex) {
        throw ExceptionWrapper.wrap(new ErrorDetail(ErrorCategory.METADATA, 0, StringUtils.getMessage(ex)), ex);
      }
      List viewNames = new ArrayList();
      List viewDefinitions = new ArrayList();
      try {
        while (cfg.next()) {
          viewNames.add(cfg.getName());
          viewDefinitions.add(cfg.getDefinition());
        }
      } finally {
        cfg.close();
      }
      names = (String[]) viewNames.toArray(new String[]{});
      definitions = (String[]) viewDefinitions.toArray(new String[]{});
      // afterLoad runs only after a file is read; with no source, both arrays are simply set
      // empty.
      afterLoad();
    } else {
      names = new String[]{};
      definitions = new String[]{};
    }
  }

  @Override
  protected boolean applyChange(int action, String vName, SqlQuery query) throws Exception
  {
    load();
    int index = findViewIndex(vName);
    // Action 0 creates, 1 alters and 2 drops, as the error texts show. Creating needs the name to
    // be absent, while altering and dropping need it to be present.
    if (action == 0) {
      if (index != -1)
        throw ViewErrorFactory.create(ErrorCategory.CORE, "CREATE LOCAL VIEW failed. The local view already exists. View: {0}", new Object[] { vName });
    } else if (action == 1) {
      if (index == -1)
        throw ViewErrorFactory.create(ErrorCategory.CORE, "ALTER LOCAL VIEW failed. The local view does not exist. View: {0}", new Object[] { vName });
    } else if (action == 2) {
      if (index == -1)
        throw ViewErrorFactory.create(ErrorCategory.CORE, "DROP LOCAL VIEW failed. The local view does not exist. View: {0}", new Object[] { vName });    
    }
    
    ViewFileWriter config = null;
    
    try {
      String queryXML = null;
      if (query != null)
        queryXML = NodeSerializer.getInstance().serialize(query);
      config = new ViewFileWriter(source, this.context.getCharset());
      config.open();
      // Every other view is copied unchanged. The matched view is rewritten with the new XML on
      // alter and skipped on drop, and a created view is appended at the end.
      for (int i = 0; i < names.length; i++)
        if (index == i && action == 1)
          config.write(names[i], queryXML);
        else if (index != i)
          config.write(names[i], definitions[i]);
      if (action == 0)
          config.write(vName, queryXML);
    } finally {
      if (config != null)
        config.close();
    }    
    clearCache();
    return true;
  }

  /**
   * Matches names without regard to case and returns the first match, or -1 when nothing matches
   * or nothing is loaded.
   */
  private int findViewIndex(String viewName) {
    int index = -1;
    if (names != null)
      for (int i = 0; i < names.length; i++)
        if (StringUtils.equalsIgnoreCase(viewName, names[i])) {
          index = i;
          break;
        }
    return index;
  }

  private void clearCache() {
    names = null;
    definitions = null;
    columns = null;
  }

}

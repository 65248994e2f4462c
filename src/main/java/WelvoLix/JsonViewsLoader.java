package WelvoLix;

import java.util.ArrayList;
import java.util.List;

class JsonViewsLoader extends AbstractViewStore implements ViewStore {
  
  private String source;
  private boolean valid;

  public static JsonViewsLoader getInstance(ConnectionContext ctx, String configFile)
  {
    InstanceCache dc = ctx.getInstanceCache();
    JsonViewsLoader i = (JsonViewsLoader) dc.get("JSONViewsInstance");
    if (i != null)
      return i;
    i = new JsonViewsLoader(ctx, configFile);
    dc.put("JSONViewsInstance", i);
    return i;
  }

  public JsonViewsLoader(ConnectionContext ctx, String configFile) {
    super(ctx);
    source = configFile;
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
      List k = new ArrayList();
      List q = new ArrayList();
      try {
        while (cfg.next()) {
          k.add(cfg.getName());
          q.add(cfg.getDefinition());
        }
      } finally {
        cfg.close();
      }
      names = (String[]) k.toArray(new String[]{});
      definitions = (String[]) q.toArray(new String[]{});
      afterLoad();
    } else {
      names = new String[]{};
      definitions = new String[]{};
    }
  }

  @Override
  protected boolean applyChange(int action, String vName, SqlQuery nod) throws Exception
  {
    load();
    int index = findViewIndex(vName);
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
      String nodXML = null;
      if (nod != null)
        nodXML = NodeSerializer.getInstance().serialize(nod);
      config = new ViewFileWriter(source, this.context.getCharset());
      config.open();
      for (int i = 0; i < names.length; i++)
        if (index == i && action == 1)
          config.write(names[i], nodXML);
        else if (index != i)
          config.write(names[i], definitions[i]);
      if (action == 0)
          config.write(vName, nodXML);
    } finally {
      if (config != null)
        config.close();
    }    
    clearCache();
    return true;
  }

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

package WelvoLix;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A table or procedure script, read: the rsb:info attributes, its columns (attr) or parameters
 * (input and output), and for each method block (GET, POST, MERGE, DELETE; "" for the script's own
 * level) its rsb:set values and the op that its rsb:push or rsb:call names.
 */
public class TableConfig {

    private final String name;
    private final Map<String, String> attributes;
    private final ColumnList columns = new ColumnList();
    private final ParameterList parameters = new ParameterList();
    private final Map<String, Map<String, String>> methods = new HashMap<>();

    private TableConfig(String name, Element info) {
        this.attributes = attributesOf(info);
        this.name = attributes.getOrDefault("title", name);
    }

    /** Reads a script with the JDK's DOM parser, not namespace-aware. */
    public static TableConfig parse(String name, String script) throws SchemaException {
        Element root;
        try {
            root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(script))).getDocumentElement();
        } catch (Exception e) {
            throw new SchemaException("The script of " + name + " could not be read: " + e.getMessage());
        }
        NodeList infos = root.getElementsByTagName("rsb:info");
        TableConfig config = new TableConfig(name, infos.getLength() > 0 ? (Element) infos.item(0) : root);
        if (infos.getLength() > 0) {
            for (Node n = infos.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    Map<String, String> attrs = attributesOf((Element) n);
                    switch (n.getNodeName()) {
                        case "attr": config.columns.add(new Column(attrs)); break;
                        case "input": config.parameters.add(new Parameter(attrs, Parameter.INPUT)); break;
                        case "output": config.parameters.add(new Parameter(attrs, Parameter.OUTPUT)); break;
                        default: break;
                    }
                }
            }
        }
        config.readBlock(root, "");
        return config;
    }

    private void readBlock(Element block, String method) {
        Map<String, String> settings = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        methods.put(method, settings);
        for (Node n = block.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element)) {
                continue;
            }
            Element e = (Element) n;
            if (e.getNodeName().equals("rsb:script") && e.hasAttribute("method")) {
                readBlock(e, e.getAttribute("method").toUpperCase());
            } else if (e.getNodeName().equals("rsb:set")) {
                settings.put(e.getAttribute("attr"), e.getAttribute("value"));
            } else if ((e.getNodeName().equals("rsb:push") || e.getNodeName().equals("rsb:call")) && e.hasAttribute("op")) {
                settings.put("op", e.getAttribute("op"));
            }
        }
    }

    private static Map<String, String> attributesOf(Element e) {
        Map<String, String> attrs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        NamedNodeMap map = e.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            attrs.put(map.item(i).getNodeName(), map.item(i).getNodeValue());
        }
        return attrs;
    }

    public String getName() {
        return name;
    }

    /** An attribute of the script's rsb:info. */
    public String getAttribute(String attribute) {
        return attributes.get(attribute);
    }

    /** An attribute of the named column, or null where there is no such column. */
    public String getAttribute(String column, String attribute) {
        Column c = columns.find(column);
        return c == null ? null : c.getAttribute(attribute);
    }

    public ColumnList getColumns() {
        return columns;
    }

    public ParameterList getParameters() {
        return parameters;
    }

    /**
     * A value the method's block sets ("op" for the op it pushes to); a script with no block for the
     * method answers from its own level.
     */
    public String getSetting(String method, String setting) {
        Map<String, String> block = methods.containsKey(method) ? methods.get(method) : methods.get("");
        return block.get(setting);
    }
}

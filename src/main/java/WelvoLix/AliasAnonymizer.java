/*
 * Renames the aliases of FROM and JOIN tables that wrap a subquery or nested table by adding the
 * prefix "ANONYMOUSALIAS__". It first handles set-query operands and sub-queries, then writes the
 * rewritten table chain back through setFrom.
 */
package WelvoLix;

import java.util.List;

final class AliasAnonymizer extends QueryVisitor
{
  
  public AliasAnonymizer(QueryVisitor parent, List<Exception> errors) 
  {
    super(parent, errors);
  }

  @Override
  public void visit(SqlStatement node, SemanticScope semanticScope, DataAccessFactory datFactory) throws Exception {
    // Only queries are rewritten, and every other statement is left unchanged.
    if (!(node instanceof SqlQuery))
      return;
    if (node instanceof SqlSetQuery) {
      // both operands of the set query are visited separately
      visit(((SqlSetQuery) node).getLeft(), semanticScope, datFactory);
      visit(((SqlSetQuery) node).getRight(), semanticScope, datFactory);
      return;
    }
    
    // SubqueryVisitor handles sub-queries before this level's FROM list is rewritten.
    new SubqueryVisitor(this, errors, semanticScope, datFactory).walk(node);
    
    // Any query that is not a set query is treated as a SELECT from here on.
    SqlSelect select = (SqlSelect) node;
    if (select.getFrom() == null)
      return;
    
    SqlTable alias = anonymizeAlias(select.getFrom());
      SqlTable newalias;
      // The loop moves on through newalias, the table just placed in the chain, so it follows the
      // rebuilt join list and not the replaced one.
      for (SqlJoin join = alias.getJoin(); join != null; join = newalias.getJoin()) {
        SqlTable oldalias = join.getTable();
        newalias = anonymizeAlias(oldalias);
        if (oldalias != newalias)
          alias = JoinUtils.replaceJoin(alias, join, new SqlJoin(join.getType(), newalias, join.getCondition(), join.getColumns(), join.getOptions()));
      }
      select.setFrom(alias);
      
    
  }

  /**
   * A rebuilt table keeps its name, join chain and subquery or nested table, but drops hints,
   * table function and sample. A table built by the first branch has no nested table, so the
   * second branch cannot add the prefix a second time.
   */
  private SqlTable anonymizeAlias(SqlTable oldalias) {
    if (oldalias.hasQuery() && !AliasUtils.isAnonymous(oldalias.getAlias()))
      oldalias = SqlTable.builder(null, null, oldalias.getName()).alias("ANONYMOUSALIAS__" + oldalias.getAlias()).
        join(oldalias.getJoin()).nestedTable((SqlTable)null).query(oldalias.getQuery()).
        hints((SqlTableHints)null).tableFunction((SqlTableFunction)null).sample((SqlTableSample)null).build();
    if (oldalias.hasNestedTable() && !AliasUtils.isAnonymous(oldalias.getAlias()))
      oldalias = SqlTable.builder(null, null, oldalias.getName()).alias("ANONYMOUSALIAS__" + oldalias.getAlias()).
        join(oldalias.getJoin()).nestedTable(oldalias.getNestedTable()).query((SqlQuery)null).
        hints((SqlTableHints)null).tableFunction((SqlTableFunction)null).sample((SqlTableSample)null).build();
    return oldalias;
  }
  
}

package kotlinx.coroutines.selects

import kotlin.PublishedApi

@PublishedApi
internal open class UnbiasedSelectImplementation<R> protected constructor() : SelectImplementation<R>(null) {

    lateinit var h: MutableList<ClauseData>

    override suspend fun I(): R = U()

    suspend fun U(): R {
        V()
        return super.I()
    }

    /**
     * Shuffling before P runs means no clause is favoured by its position in h. The finally block
     * empties h even when P throws.
     */
    fun V() {
        try {
            h.shuffle()
            for (clauseData in h) { // shuffled
                P(clauseData)
            }
        } finally { // always clear the pending clauses
            h.clear()
        }
    }

    override fun a(clause: SelectClause0, function: suspend () -> Any?) {
        h.add(ClauseData(
            clause.d(),
            clause.a(),
            clause.c(),
            i(),
            function,
            clause.b()
        ))
    }

    override fun o(clause: SelectClause1, function: suspend (Any?) -> Any?) {
        h.add(ClauseData(
            clause.d(),
            clause.a(),
            clause.c(),
            null,
            function,
            clause.b()
        ))
    }
}

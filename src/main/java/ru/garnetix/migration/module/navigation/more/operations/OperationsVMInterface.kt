package ru.garnetix.migration.module.navigation.more.operations

/**
 * Actions of the operations history: which company and kind of operations, and paged loading.
 */
interface OperationsVMInterface {
    /**
     * id is the company's, type "bonus" for bonus operations and anything else for the balance.
     */
    fun readArgs(id: String?, type: String?)
    fun loadOperations(limit: Int, offset: Int)
}

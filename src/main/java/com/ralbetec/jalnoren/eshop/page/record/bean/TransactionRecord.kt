package com.ralbetec.jalnoren.eshop.page.record.bean

/**
 * A transaction record: its title and the records under it (a row of the records screen is one group).
 */
class TransactionRecord(val title: String, val records: List<TransactionRecord>?)

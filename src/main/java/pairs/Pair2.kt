package pairs

/** The pair the community profile state keeps (whether the upcoming-feature dialog shows, and its text). */
typealias Pair2<A, B> = Pair<A, B>

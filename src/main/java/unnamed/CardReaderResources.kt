package unnamed

// The generated R tables of the card-reader screens, under the names their code uses.
typealias IdResources = R.id
typealias LayoutResources = R.layout
typealias MenuResources = R.menu
typealias DrawableResources = R.drawable

package ralrilio.fallback.ui

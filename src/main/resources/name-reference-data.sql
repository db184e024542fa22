-- Reference data of the name parser: one table of terms. SegmentType is the segment name of a
-- ReferenceTableTypes table (TI = Titles, FN = FirstNames, ...). Terms are upper-case; Culture
-- is an upper-case code, DEFAULT for the default culture; Gender is M, F, N or empty.
CREATE TABLE NameTerms (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    SegmentType VARCHAR(4) NOT NULL,
    Term VARCHAR(64) NOT NULL,
    Culture VARCHAR(16),
    Gender CHAR(1)
);
CREATE INDEX NameTermsByTerm ON NameTerms (Term);

INSERT INTO NameTerms (SegmentType, Term, Culture, Gender) VALUES
    ('TI', 'MR', 'DEFAULT', 'M'),
    ('TI', 'MRS', 'DEFAULT', 'F'),
    ('TI', 'MS', 'DEFAULT', 'F'),
    ('TI', 'MISS', 'DEFAULT', 'F'),
    ('TI', 'SIR', 'DEFAULT', 'M'),
    ('TI', 'DR', 'DEFAULT', 'N'),
    ('TI', 'PROF', 'DEFAULT', 'N'),
    ('TI', 'REV', 'DEFAULT', 'N'),

    ('FN', 'JOHN', 'DEFAULT', 'M'),
    ('FN', 'JAMES', 'DEFAULT', 'M'),
    ('FN', 'ROBERT', 'DEFAULT', 'M'),
    ('FN', 'DAVID', 'DEFAULT', 'M'),
    ('FN', 'MARTIN', 'DEFAULT', 'M'),
    ('FN', 'PAUL', 'DEFAULT', 'M'),
    ('FN', 'MARY', 'DEFAULT', 'F'),
    ('FN', 'JANE', 'DEFAULT', 'F'),
    ('FN', 'ANN', 'DEFAULT', 'F'),
    ('FN', 'SUSAN', 'DEFAULT', 'F'),
    ('FN', 'MARIA', 'DEFAULT', 'F'),
    ('FN', 'ANDREA', 'DEFAULT', 'F'),
    ('FN', 'ANDREA', 'IT', 'M'),
    ('FN', 'JEAN', 'DEFAULT', 'F'),
    ('FN', 'JEAN', 'FR', 'M'),
    ('FN', 'GIUSEPPE', 'IT', 'M'),
    ('FN', 'PAT', 'DEFAULT', 'N'),

    ('CFN', 'MARY ANN', 'DEFAULT', 'F'),
    ('CFN', 'MARY JANE', 'DEFAULT', 'F'),
    ('CFN', 'ANNA MARIA', 'IT', 'F'),
    ('CFN', 'JEAN PAUL', 'FR', 'M'),

    ('LN', 'SMITH', 'DEFAULT', NULL),
    ('LN', 'JONES', 'DEFAULT', NULL),
    ('LN', 'BROWN', 'DEFAULT', NULL),
    ('LN', 'MARTIN', 'DEFAULT', NULL),
    ('LN', 'BERG', 'DEFAULT', NULL),
    ('LN', 'O''NEIL', 'DEFAULT', NULL),
    ('LN', 'ROSSI', 'IT', NULL),
    ('LN', 'BIANCHI', 'IT', NULL),
    ('LN', 'DUPONT', 'FR', NULL),

    ('LNP', 'VAN', NULL, NULL),
    ('LNP', 'DER', NULL, NULL),
    ('LNP', 'DEN', NULL, NULL),
    ('LNP', 'DE', NULL, NULL),
    ('LNP', 'VON', NULL, NULL),
    ('LNP', 'DI', NULL, NULL),
    ('LNP', 'LA', NULL, NULL),

    ('MS', 'JR', NULL, NULL),
    ('MS', 'SR', NULL, NULL),
    ('MS', 'II', NULL, NULL),
    ('MS', 'III', NULL, NULL),
    ('MS', 'IV', NULL, NULL),

    ('GS', 'PHD', NULL, NULL),
    ('GS', 'MD', NULL, NULL),
    ('GS', 'ESQ', NULL, NULL),
    ('GS', 'DDS', NULL, NULL),
    ('GS', 'CPA', NULL, NULL),

    ('CNJ', 'AND', NULL, NULL),
    ('CNJ', '&', NULL, NULL),

    ('CS', 'INC', NULL, NULL),
    ('CS', 'CORP', NULL, NULL),
    ('CS', 'CO', NULL, NULL),
    ('CS', 'LLC', NULL, NULL),
    ('CS', 'LTD', NULL, NULL),
    ('CS', 'LLP', NULL, NULL),
    ('CS', 'PLC', NULL, NULL),
    ('CS', 'GMBH', NULL, NULL),

    ('CT', 'BANK', NULL, NULL),
    ('CT', 'WIDGETS', NULL, NULL),
    ('CT', 'INDUSTRIES', NULL, NULL),
    ('CT', 'SERVICES', NULL, NULL),
    ('CT', 'GROUP', NULL, NULL),
    ('CT', 'HOLDINGS', NULL, NULL),
    ('CT', 'SYSTEMS', NULL, NULL),
    ('CT', 'MOTORS', NULL, NULL),

    ('CP', 'OF', NULL, NULL),
    ('CP', 'FOR', NULL, NULL),
    ('CP', 'ON', NULL, NULL),

    ('ACC', 'PAYROLL', NULL, NULL),
    ('ACC', 'ACCOUNT', NULL, NULL),
    ('ACC', 'TRUST', NULL, NULL),
    ('ACC', 'ESCROW', NULL, NULL),
    ('ACC', 'OPERATING', NULL, NULL),
    ('ACC', 'PENSION', NULL, NULL),

    ('COM', ',', NULL, NULL),
    ('HYP', '-', NULL, NULL);
